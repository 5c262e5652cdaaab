/*
 * Holds a grid of rowCount by columnCount pieces, each pieceWidth by pieceHeight, together with a
 * list of Android Point values. It has no Gson annotations and performs no checks. The constructor
 * takes every value, and the setters change them one at a time.
 */
package unnamed;

import android.graphics.Point;

import java.util.ArrayList;

public class PuzzleLayout {
    /**
     * Nothing here ties the size of pointList to rowCount times columnCount.
     */
    private int rowCount;
    private int columnCount;
    private int pieceWidth;
    private int pieceHeight;
    private ArrayList<Point> pointList;

    /**
     * Stores the given pointList itself, not a copy, so later edits by the caller show through
     * getPointList.
     */
    public PuzzleLayout(int rowCount, int columnCount, int pieceWidth, int pieceHeight, ArrayList<Point> pointList) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.pieceWidth = pieceWidth;
        this.pieceHeight = pieceHeight;
        this.pointList = pointList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getPieceWidth() {
        return pieceWidth;
    }

    public void setPieceWidth(int pieceWidth) {
        this.pieceWidth = pieceWidth;
    }

    public int getPieceHeight() {
        return pieceHeight;
    }

    public void setPieceHeight(int pieceHeight) {
        this.pieceHeight = pieceHeight;
    }

    public ArrayList<Point> getPointList() {
        return pointList;
    }

    public void setPointList(ArrayList<Point> pointList) {
        this.pointList = pointList;
    }
}
