/*
 * Response to the shop request in iShop, holding four lists: featured and daily entries plus their
 * special counterparts. The special lists reuse the Featured and Daily element types, so each pair
 * shares one element type. All four lists are stored and returned by reference.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

import java.util.List;

public class Shop {

    private List<Featured> featured;
    private List<Daily> daily;
    private List<Featured> specialFeatured;
    private List<Daily> specialDaily;

    public Shop(){}

    /**
     * Parameters run featured, daily, specialFeatured, specialDaily. Featured and specialFeatured
     * share a type, as do daily and specialDaily, so swapping within a pair still compiles.
     */
    public Shop(List<Featured> featured, List<Daily> daily, List<Featured> specialFeatured, List<Daily> specialDaily) {
        this.featured = featured;
        this.daily = daily;
        this.specialFeatured = specialFeatured;
        this.specialDaily = specialDaily;
    }

    public List<Featured> getFeatured() {
        return featured;
    }

    public void setFeatured(List<Featured> featured) {
        this.featured = featured;
    }

    public List<Daily> getDaily() {
        return daily;
    }

    public void setDaily(List<Daily> daily) {
        this.daily = daily;
    }

    public List<Featured> getSpecialFeatured() {
        return specialFeatured;
    }

    public void setSpecialFeatured(List<Featured> specialFeatured) {
        this.specialFeatured = specialFeatured;
    }

    public List<Daily> getSpecialDaily() {
        return specialDaily;
    }

    public void setSpecialDaily(List<Daily> specialDaily) {
        this.specialDaily = specialDaily;
    }
}
