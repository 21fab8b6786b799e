/*
 * id is the maintable _id that a tap passes to the map screen; color is painted behind the icon.
 */
package maplist;

/**
 * One saved map as the main list shows it; icon is an asset name.
 */
public final class MapItem {
    public int id;
    public String title;
    public String icon;
    public int color;
}
