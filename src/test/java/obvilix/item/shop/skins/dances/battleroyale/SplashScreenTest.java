package obvilix.item.shop.skins.dances.battleroyale;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

public class SplashScreenTest extends AppTestBase {

    @Test
    public void loadsConfigAndListsThenButtonLeadsToHome() {
        SplashScreen splash = startLoaded();
        Intent next = pressSplashButton(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void secondRunWorksToo() {
        SplashScreen splash = startLoaded();
        Intent next = pressSplashButton(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
