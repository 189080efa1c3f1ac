package obvilix.item.shop.skins.dances.battleroyale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CategoryPagesTest extends AppTestBase {

    @Test
    public void outfitGridListsEveryOutfit() {
        CategoryActivity page = openCategory("outfit");
        assertEquals(Common.outfitsList.size(), currentPage(page).list.getAdapter().getItemCount());
    }
}
