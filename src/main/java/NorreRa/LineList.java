package NorreRa;

import NorreRa.GraphicsTools.Line;

import java.util.ArrayList;

/**
 * A list of contour lines, as traced by ContourSet.
 */
public class LineList {
    /**
     * Untyped list; get casts each element back to Line, so add is the only way in.
     */
    ArrayList lines;
    public LineList() {
        lines = new ArrayList();
    }
    public void add(Line a) {
        lines.add(a);
    }
    public Line get(int i) {
       // An index outside 0 to numLines() - 1 throws.
       return (Line)lines.get(i);
    }
    public int numLines(){
        return lines.size();
    }
}
