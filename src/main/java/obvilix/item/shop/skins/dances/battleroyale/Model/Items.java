/*
 * Groups nine lists of item types, one per cosmetic category: backpacks, emotes, gliders, outfits,
 * pickaxes, sprays, wraps, contrails and loading screens. The fields are named in the singular
 * while the accessors use plural names. Anything that reads field names therefore sees backpack,
 * while calling code uses getBackpacks. The lists are stored and returned as the same references,
 * with no copying in either direction.
 */
package obvilix.item.shop.skins.dances.battleroyale.Model;

import java.util.List;

public class Items {

    /**
     * Any of these lists stays null when no value was set, so callers need a null check before
     * iterating.
     */
    private List<Backpack> backpack;
    private List<Emote> emote;
    private List<Glider> glider;
    private List<Outfit> outfit;
    private List<Pickaxe> pickaxe;
    private List<Spray> spray;
    private List<Wrap> wrap;
    private List<Contrail> contrail;
    private List<LoadingScreen> loadingscreen;

    /**
     * Leaves all nine lists null.
     */
    public Items(){}

    /**
     * Each parameter has its own element type, so passing lists in the wrong order fails to
     * compile rather than silently mixing categories.
     */
    public Items(List<Backpack> backpack, List<Emote> emote, List<Glider> glider, List<Outfit> outfit, List<Pickaxe> pickaxe, List<Spray> spray, List<Wrap> wrap, List<Contrail> contrail, List<LoadingScreen> loadingscreen) {
        this.backpack = backpack;
        this.emote = emote;
        this.glider = glider;
        this.outfit = outfit;
        this.pickaxe = pickaxe;
        this.spray = spray;
        this.wrap = wrap;
        this.contrail = contrail;
        this.loadingscreen = loadingscreen;
    }

    public List<Backpack> getBackpacks() {
        return backpack;
    }

    public void setBackpacks(List<Backpack> backpack) {
        this.backpack = backpack;
    }

    public List<Emote> getEmotes() {
        return emote;
    }

    public void setEmotes(List<Emote> emote) {
        this.emote = emote;
    }

    public List<Glider> getGliders() {
        return glider;
    }

    public void setGliders(List<Glider> glider) {
        this.glider = glider;
    }

    public List<Outfit> getOutfits() {
        return outfit;
    }

    public void setOutfits(List<Outfit> outfit) {
        this.outfit = outfit;
    }

    public List<Pickaxe> getPickaxes() {
        return pickaxe;
    }

    public void setPickaxes(List<Pickaxe> pickaxe) {
        this.pickaxe = pickaxe;
    }

    public List<Spray> getSprays() {
        return spray;
    }

    public void setSprays(List<Spray> spray) {
        this.spray = spray;
    }

    public List<Wrap> getWraps() {
        return wrap;
    }

    public void setWraps(List<Wrap> wrap) {
        this.wrap = wrap;
    }

    public List<Contrail> getContrails() {
        return contrail;
    }

    public void setContrails(List<Contrail> contrail) {
        this.contrail = contrail;
    }

    /**
     * The field is named loadingscreen, all lower case, unlike the LoadingScreens used in the
     * accessor names.
     */
    public List<LoadingScreen> getLoadingScreens() {
        return loadingscreen;
    }

    public void setLoadingScreens(List<LoadingScreen> loadingscreen) {
        this.loadingscreen = loadingscreen;
    }
}
