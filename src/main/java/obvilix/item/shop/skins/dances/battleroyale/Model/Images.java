/*
 * Holds five image strings for one entry, one for each display variant (icon, full size,
 * background, full background, featured). The getters and setters keep the underscored field
 * names.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

public class Images {

    /**
     * Values are stored exactly as given; nothing checks for null or empty strings.
     */
    private String icon, full_size, background, full_background, featured;

    /**
     * Leaves all five fields null until setters or the other constructor assign them.
     */
    public Images(){
    }

    public Images(String icon, String full_size, String background, String full_background, String featured) {
        this.icon = icon;
        this.full_size = full_size;
        this.background = background;
        this.full_background = full_background;
        this.featured = featured;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFull_size() {
        return full_size;
    }

    public void setFull_size(String full_size) {
        this.full_size = full_size;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getFull_background() {
        return full_background;
    }

    public void setFull_background(String full_background) {
        this.full_background = full_background;
    }

    public String getFeatured() {
        return featured;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }
}
