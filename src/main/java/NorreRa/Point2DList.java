package NorreRa;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;

/** 
 * An extensible list data structure wrapper around an ArrayList 
 * that contains java.awt.geom.Point2D.Double objects.<BR><BR>
 *
 * Contour positions are collected as the contours are traversed 
 * during NorreRa calculations.  A Point2DList stores the 
 * contour positions between the contour discontinuities or the 
 * edge discontinuities.
 *
 * @see java.awt.geom
 */

public class Point2DList {
 
  /**
   * Holds only Point2D.Double objects; get and the unique-add methods cast to that type.
   */
  ArrayList points;
  
  public Point2DList(){
    points = new ArrayList();
  }
  
  public Point2D.Double get(int i){
    return (Point2D.Double) points.get(i);
  }
  
  /** Adds a point defined by x and y to the Point2DList. */
  public void add(double x, double y){
    points.add(new Point2D.Double(x, y));
  }
  
  /** Adds a point p to the Point2DList. */
  public void add(Point2D.Double p){
    // The point is stored as given, so later changes to it show up in the list.
    points.add(p);
  }
  
  /** Appends a set of points to the Point2DList. */
  public void add(Point2DList a){
    Iterator l = a.iterator();
    while(l.hasNext()) points.add(l.next());
  }
  
  /** Returns an Iterator over the list of points. */
  public Iterator iterator(){
    return points.iterator();
  }
  
  /** 
   * Adds a point to the Point2DList provided that the distance 
   * from the new point is at least d from each point in the 
   * list.<BR><BR>
   *
   * Duplicate or nearby points cause problems for the contour 
   * detection algorithm.
   */
  public void addUniqueElement(double ix, double iy, double d){
    
    addUniqueElement(new Point2D.Double(ix, iy), d);  
  }
  
  /** 
   * Adds a point to the Point2DList provided that the distance 
   * from the new point is at least d from each point in the 
   * list.<BR><BR>
   *
   * Duplicate or nearby points cause problems for the contour 
   * detection algorithm.
   */
  public void addUniqueElement(Point2D.Double p, double d){
    
    // An empty list always accepts the point.
    if(points.size() == 0){
      add(p);
    }
    else {
      boolean flag = true;
      Iterator l = points.iterator();
      while(l.hasNext()){
        Point2D.Double currentVertex = (Point2D.Double) l.next();
	       
        // Plain Euclidean distance; the point is added only if it is at least d from every stored
        // point, so d of 0 accepts exact duplicates too.
        double distance = Math.sqrt(
          Math.pow(p.x - currentVertex.x, 2) + 
          Math.pow(p.y - currentVertex.y, 2) 
        );
	       
	if(distance < d) flag = false;
      }
      
      // Each check costs a pass over the whole list, so adding n unique points is quadratic.
      if(flag) add(p);
    } 
  }
 
  /** Adds a set of unique points from a list l to the Point2DList. **/
  public void addUniqueElements(Point2DList l, double d){
    Iterator i = l.iterator();
    while(i.hasNext()){
      Point2D.Double iElement = (Point2D.Double) i.next();
      // Each accepted point is checked against points added earlier from the same list, so the
      // source's own near-duplicates are dropped as well.
      addUniqueElement(iElement, d);
    }
  }
 
  /** Returns the number of points contained in this Point2DList. **/
  public int size(){
    return points.size();
  }
  
  /** Returns all the elements of this Point2DList as a String, one per line. */
  public String toString(){
    StringBuffer output = new StringBuffer("");
    Iterator l = points.iterator();
    while(l.hasNext()){
      Point2D.Double currentPoint = (Point2D.Double) l.next();
      output.append(currentPoint.toString() + "\n");
    }
    return output.toString();
  }
  
  /** 
   * Returns a copy of this Point2DList with its own list; the 
   * Point2D objects themselves are shared with the copy.
   */
  public Object clone(){
    // Only the list is new; the points inside are the same objects as in this list.
    Point2DList pl = new Point2DList();
    Iterator i = points.iterator();
    while(i.hasNext()){
      Point2D.Double currentPoint = (Point2D.Double) i.next();
      pl.add(currentPoint);
    }
    return pl;
  }
  
}
