/*
 * Describes one puzzle as Gson reads it: an id, a name, three image strings, and the rectangles
 * given by superrect and rect. The key casing is mixed, with puzzleid in lower case and
 * backgroundImage in camel case, so each annotation must match the JSON exactly.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PuzzleItem {

    @SerializedName("puzzleid")
    private int puzzleId;

    @SerializedName("name")
    private String name;

    @SerializedName("backgroundImage")
    private String backgroundImage;

    @SerializedName("foregroundImage")
    private String foregroundImage;

    @SerializedName("thumbnailImage")
    private String thumbnailImage;

    /**
     * superrect arrives as a single string, while rect is a list of string lists; neither is
     * parsed into numbers here.
     */
    @SerializedName("superrect")
    private String superRect;

    @SerializedName("rect")
    private ArrayList<ArrayList<String>> rect;

    public int getPuzzleId() {
        return puzzleId;
    }

    public void setPuzzleId(int puzzleId) {
        this.puzzleId = puzzleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getForegroundImage() {
        return foregroundImage;
    }

    public void setForegroundImage(String foregroundImage) {
        this.foregroundImage = foregroundImage;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public String getSuperRect() {
        return superRect;
    }

    public void setSuperRect(String superRect) {
        this.superRect = superRect;
    }

    /**
     * Returns the list held by this object, so changes made to it show up in later calls.
     */
    public ArrayList<ArrayList<String>> getRect() {
        return rect;
    }

    public void setRect(ArrayList<ArrayList<String>> rect) {
        this.rect = rect;
    }
}
