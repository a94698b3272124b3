/*
 * Holds the corner and fold points of a crop outline for a document with one or more panes, which
 * are laid out either at construction time or restored from a JSON object. The number of points is
 * always kept at two per pane plus two, and the points are ordered clockwise around the outline.
 * The class also scales the points by a ratio, rotates them a quarter turn, and writes them back
 * to JSON with the same keys that the JSON loader reads.
 */
package com.lorvolin.ocrm;

import android.graphics.Point;

import org.json.JSONException;
import org.json.JSONObject;

public class CroppingArea  {
	private int maxWidth, maxHeight;
	public Point m_pts[];
	/**
	 * m_nb_pts is the count of entries in m_pts that the loops use. Every method that reads the
	 * points relies on it matching the array.
	 */
	public int m_nb_pts = 0, m_nb_pane = 1;
	public String m_folding_orientation = "V";
	
	
	
	/**
	 * Leaves m_pts null, so SetPts must run before any method that reads the points.
	 */
	public CroppingArea() {};
	
	/**
	 * Divides each coordinate by the ratio and truncates the result, which undoes the
	 * multiplication at the end of the sized constructor.
	 */
	public void applySmallRatio(double smallRatio_X){
		Point point;
		for(int i = 0 ; i< this.m_nb_pts ; i++)
		{
			point = this.m_pts[i];
			point.x = (int) (((double)point.x) / smallRatio_X);
			point.y = (int) (((double)point.y) / smallRatio_X);
		}
	}
	
	
	public CroppingArea(int nb_pane, String folding_orientation, int width, int height,double smallRatio_x, float ratio){
		this.m_nb_pane = nb_pane;
		this.m_folding_orientation = folding_orientation;
		// One pane gives 4 points, two panes give 6 and three panes give 8. Other pane counts
		// match no case in the switch, which leaves the array entries null.
		this.m_nb_pts = 2*this.m_nb_pane + 2;
		this.m_pts = new Point[this.m_nb_pts ];
		this.maxHeight = height;
		this.maxWidth = width;
		int left, top, right, bottom;
		int croppedWidth = (int) (width*0.9); 
		int croppedHeight = (int) (height*0.9); 
		
		// A vertical fold is laid out as horizontal panes with the inverted ratio
		if  ( folding_orientation.equals("V")) {
			m_folding_orientation = "H";
			ratio = 1/ratio;
		}
		
		// The crop starts at 90% of the view, and then the short side is derived from the long
		// side. For example, with a width of 1000, a height of 2000, a ratio of 2 and "H",
		// croppedHeight is 1800 and croppedWidth is 900, so left is 50 and top is 100.
		if (width < height) croppedWidth = (int) (croppedHeight / ratio);
		else croppedHeight = (int) (croppedWidth * ratio);
		
		switch (m_nb_pts) {
		
			case 4: 
				left = (int) ((width -croppedWidth)  * 0.5);
				right = left + croppedWidth;
				top = (int) ((height -croppedHeight)  * 0.5);
				bottom = top + croppedHeight;
				m_pts[0] = new Point(left ,top);
				m_pts[1] = new Point(right,top);
				m_pts[2] = new Point(right,bottom);
				m_pts[3] = new Point(left,bottom);
				break;
				
			case 6:
				// Fold points split the left and right edges at the middle, so the panes are
				// stacked one above the other.
				if (m_folding_orientation.equals("H")) {
					left = (int) ((width -croppedWidth)  * 0.5);
					right = left + croppedWidth;
					top = (int) ((height -croppedHeight)  * 0.5);
					int halfTop = (int) (top + croppedHeight*0.5f);
					bottom = top + croppedHeight;
					m_pts[0] = new Point(left ,top);
					m_pts[1] = new Point(right,top);
					m_pts[2] = new Point(right,halfTop);
					m_pts[3] = new Point(right,bottom);
					m_pts[4] = new Point(left,bottom);
					m_pts[5] = new Point(left,halfTop);
				}
				else {
					left = (int) ((width -croppedWidth)  * 0.5);
					int halfLeft = (int) (left + croppedWidth * 0.5f);
					right = left + croppedWidth;
					top = (int) ((height -croppedHeight)  * 0.5);
					bottom = top + croppedHeight;
					m_pts[0] = new Point(left ,top);
					m_pts[1] = new Point(halfLeft,top);
					m_pts[2] = new Point(right,top);
					m_pts[3] = new Point(right,bottom);
					m_pts[4] = new Point(halfLeft,bottom);
					m_pts[5] = new Point(left,bottom);
				}
				break;
				
			case 8: 
				if (m_folding_orientation.equals("H")) {
					// Get Portrait area
					left = (int) ((width -croppedWidth)  * 0.5);
					right = left + croppedWidth;
					top = (int) ((height -croppedHeight)  * 0.5);
					int thirdTop = (int) (top + croppedHeight / 3f);
					int thirdBottom = (int) (top + croppedHeight * 2f / 3f);
					bottom = top + croppedHeight;
					m_pts[0] = new Point(left ,top);
					m_pts[1] = new Point(right,top);
					m_pts[2] = new Point(right,thirdTop);
					m_pts[3] = new Point(right,thirdBottom);
					m_pts[4] = new Point(right,bottom);
					m_pts[5] = new Point(left,bottom);
					m_pts[6] = new Point(left,thirdBottom);
					m_pts[7] = new Point(left,thirdTop);
				}
				else {
					// Get Landscape area
					left = (int) ((width -croppedWidth)  * 0.5);
					int thirdLeft = (int) (left + croppedWidth*0.33f);
					int thirdRight = (int) (left + croppedWidth*0.66f);
					right = left + croppedWidth;
					top = (int) ((height -croppedHeight)  * 0.5);
					bottom = top + croppedHeight;
					m_pts[0] = new Point(left ,top);
					m_pts[1] = new Point(thirdLeft,top);
					m_pts[2] = new Point(thirdRight,top);
					m_pts[3] = new Point(right,top);
					m_pts[4] = new Point(right,bottom);
					m_pts[5] = new Point(thirdRight,bottom);
					m_pts[6] = new Point(thirdLeft,bottom);
					m_pts[7] = new Point(left,bottom);
				}
				break;
		}
		Point pt;
		for (int i = 0 ; i < m_nb_pts; i++) {
			pt = m_pts[i];
			// The compound assignment multiplies by the double and truncates the result back to
			// int.
			pt.x*= smallRatio_x;	
			pt.y*= smallRatio_x;
		}
	}

	/**
	 * Writes eight fixed indices, so m_pts must already hold at least 8 slots. The points form two
	 * columns at 1/5 and 3/5 of the width and four rows from 1/5 to 4/5 of the height.
	 */
	public void setDefaultPoints(int width, int height){		
		m_pts[0] = new Point((width/5 ),(height/5));
		m_pts[1] = new Point((3*width/5 ),(height/5));
		m_pts[2] = new Point((width/5 ),(2*height/5));
		m_pts[3] = new Point((3*width/5 ),(2*height/5));
		m_pts[4] = new Point((width/5 ),(3*height/5));
		m_pts[5] = new Point((3*width/5 ),(3*height/5));
		m_pts[6] = new Point((width/5 ),(4*height/5));
		m_pts[7] = new Point((3*width/5 ),(4*height/5));
	}
	
	/**
	 * Reuses the existing array without reallocating it, so the array must have at least 4 slots.
	 */
	public void init_4_points (){
		this.m_nb_pane = 1;
		this.m_nb_pts = 4;
		this.m_folding_orientation = "V";
		for (int i = 0 ; i < this.m_nb_pts ; i++){
			this.m_pts[i] = new Point();
		}
	}
	
	/**
	 * Maps each point (x, y) to (screenHeight - y, x), which is a quarter turn clockwise in y-down
	 * coordinates. Each index is then shifted by 1, or by the pane count for "H", with wraparound,
	 * so that the rotated top-left corner lands at index 0 again. With 4 points, the old index 0
	 * moves to index 1.
	 */
	public void RotatePts(int screenHeight,int screenWidth){
		
		Point[] pt = new Point[this.m_nb_pts];
		int newIndex = 1;
		if (this.m_folding_orientation.equals("H")) newIndex = this.m_nb_pane;
		
		for (int i = 0; i < this.m_nb_pts; i++  ){
			int x = screenHeight - this.m_pts[i].y;
			int y = this.m_pts[i].x;
			int destIndex = ( (i+newIndex) < this.m_nb_pts) ? i + newIndex : i + newIndex - this.m_nb_pts;
			Point rotPt = new Point(x,y);
			pt[destIndex] = rotPt;
		}
		this.m_pts = pt;
	}

	
	/**
	 * Returns the internal array itself, so any change a caller makes to it also changes this
	 * area.
	 */
	public  Point[] GetPts (){
		return this.m_pts;
	}
	
	
	/**
	 * Keys are numbered from 1 ("x1", "y1", and so on), matching toJson. On a missing key, the
	 * stack trace is printed and the fields set before that key keep their new values.
	 */
	public void SetPts (JSONObject object){
		try {
			this.m_nb_pane = object.getInt("nbPane");
			this.m_folding_orientation = object.getString("foldingOrientation");
			this.m_nb_pts = 2*this.m_nb_pane + 2;
			this.m_pts = new Point[this.m_nb_pts ];
			for (int i= 1 ; i<= m_nb_pts ; i++){
				this.m_pts[i-1] = new Point();
				this.m_pts[i-1].x = object.getInt("x" + i);
				this.m_pts[i-1].y = object.getInt("y" + i);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	
	/**
	 * Adopts the caller's array and takes the point count from its length. The pane count and
	 * orientation are left unchanged.
	 */
	public void SetPts (Point[] pts ){
		this.m_pts = pts;
		this.m_nb_pts = pts.length;
	}
	
	
	public JSONObject toJson(){
		JSONObject object = new JSONObject();
		try {
			object.put("nbPane", this.m_nb_pane);
			object.put("foldingOrientation", this.m_folding_orientation);
			for (int i= 0 ; i< this.m_nb_pts ; i++){
				object.put("x" + (i+1), this.m_pts[i].x);
				object.put("y" + (i+1), this.m_pts[i].y);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
		
	}
	
}
