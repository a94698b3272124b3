/*
 * Holds a point, a pair of point indices, two limit indices and an orientation flag; the
 * constructor puts the point at the origin and every index at -1.
 */
package com.lorvolin.ocrm;

import android.graphics.Point;

public class LineMove {
    public Point m_line_pt;
    public int[] m_i_pts;
    public boolean m_is_vertical;
    public int m_i_line_prev_limit;
    public int m_i_line_next_limit;

    public LineMove() {
        m_line_pt = new Point(0, 0);
        m_i_pts = new int[] { -1, -1 };
        m_is_vertical = false;
        m_i_line_prev_limit = -1;
        m_i_line_next_limit = -1;
    }

    /**
     * Integer division truncates toward zero: (0,0) and (5,-3) give (2,-1).
     */
    public void maj_line_pt_coords(Point pt1, Point pt2) {

        int i_dx = pt2.x - pt1.x;
        int i_dy = pt2.y - pt1.y;

        m_line_pt.x = pt1.x + i_dx / 2;
        m_line_pt.y = pt1.y + i_dy / 2;
    }
}
