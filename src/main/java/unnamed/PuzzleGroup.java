/*
 * Groups puzzle items under a name and a numeric id, as parsed by Gson from puzzlegroupname,
 * puzzlegroupId and puzzlelist.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class PuzzleGroup {

    @SerializedName("puzzlegroupname")
    private String groupName;

    @SerializedName("puzzlegroupId")
    private int groupId;

    /**
     * Each map key holds a list of PuzzleItem. As a HashMap it keeps no order of keys, and it is
     * null if the key is absent from the JSON.
     */
    @SerializedName("puzzlelist")
    private HashMap<String, ArrayList<PuzzleItem>> puzzleList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public HashMap<String, ArrayList<PuzzleItem>> getPuzzleList() {
        return puzzleList;
    }

    public void setPuzzleList(HashMap<String, ArrayList<PuzzleItem>> puzzleList) {
        this.puzzleList = puzzleList;
    }
}
