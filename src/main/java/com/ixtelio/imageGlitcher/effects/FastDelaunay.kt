package com.ixtelio.imageGlitcher.effects

import android.graphics.Point
import kotlin.math.abs
import kotlin.math.pow

/**
 * Class that groups together points on a plane into triangles
 */
class FastDelaunay {
    /**
     * Equals 2^-20. It is the tolerance for treating a y difference as zero in circumcircle, and
     * for counting a point that sits on a circumcircle as inside it.
     */
    var EPSILON = 1.0 / 1048576.0

    /**
     * Returns three points far outside the bounding box of vertices, so the input points fall
     * inside this triangle. Example: x in 0..100 and y in 0..50 give dmax = 100 and mid (50, 25),
     * so the corners are (-1950, -75), (50, 2025) and (2050, -75).
     */
    private fun supertriangle(vertices: ArrayList<Point>): ArrayList<Point> {
        var xmin = 50000.0f
        var ymin = 50000.0f
        var xmax = -50000.0f
        var ymax = -50000.0f

        synchronized(this) {
            // Find x and y max min
            for (ii in vertices.size - 1 downTo 0) {
                xmin = if (vertices[ii].x < xmin) vertices[ii].x.toFloat() else xmin
                xmax = if (vertices[ii].x > xmax) vertices[ii].x.toFloat() else xmax
                ymin = if (vertices[ii].y < ymin) vertices[ii].y.toFloat() else ymin
                ymax = if (vertices[ii].y > ymax) vertices[ii].y.toFloat() else ymax
            }
        }

        // Calculate target size
        val dx = xmax - xmin
        val dy = ymax - ymin
        val dmax = if (dx > dy) dx else dy
        val xmid = (dx * .5f) + xmin
        val ymid = (dy * .5f) + ymin

        // Construct supertriangle
        val superTriangle = ArrayList<Point>()
        superTriangle.add(Point((xmid - 20f * dmax).toInt(), (ymid - dmax).toInt()))
        superTriangle.add(Point((xmid).toInt(), (ymid + 20f * dmax).toInt()))
        superTriangle.add(Point((xmid + 20f * dmax).toInt(), (ymid - dmax).toInt()))
        return superTriangle
    }

    /**
     * A triangle given by vertex indices i, j, k. (x, y) is its circumcenter, and r holds the
     * squared radius, not the radius.
     */
    data class DelObj(var i: Int, var j: Int, var k: Int, var x: Float, var y:Float, var r:Float)

    // Calculate multiple parameters of circle defined by points
    @Synchronized
    fun circumcircle(vertices: ArrayList<Point>, i: Int, j: Int, k: Int): DelObj {
        var x1 = vertices[i].x.toFloat()
        var y1 = vertices[i].y.toFloat()
        val x2 = vertices[j].x.toFloat()
        val y2 = vertices[j].y.toFloat()
        val x3 = vertices[k].x.toFloat()
        val y3 = vertices[k].y.toFloat()
        val dy1 = abs(y1 - y2)
        val dy2 = abs(y2 - y3)

        var m1: Float
        var m2: Float
        var mx1: Float
        var mx2: Float
        var my1: Float
        var my2: Float
        val xc: Float
        val yc: Float

        /**
         * When y1 and y2 nearly match, the bisector of edge 1-2 is vertical, so xc takes its x and
         * only the 2-3 bisector's slope is used. Example: (0,0), (2,0), (0,2) give m2 = 1, center
         * (1,1) and r = 2.
         */
        if (dy1 < EPSILON) {
            m2 = -((x3 - x2) / (y3 - y2))
            mx2 = (x2 + x3) / 2f
            my2 = (y2 + y3) / 2f
            xc = (x2 + x1) / 2f
            yc = m2 * (xc - mx2) + my2
        } else if (dy2 < EPSILON) {
            m1 = -((x2 - x1) / (y2 - y1))
            mx1 = (x1 + x2) / 2f
            my1 = (y1 + y2) / 2f
            xc = (x3 + x2) / 2f
            yc = m1 * (xc - mx1) + my1
        } else {
            m1 = -((x2 - x1) / (y2 - y1))
            m2 = -((x3 - x2) / (y3 - y2))
            mx1 = (x1 + x2) / 2f
            mx2 = (x2 + x3) / 2f
            my1 = (y1 + y2) / 2f
            my2 = (y2 + y3) / 2f
            xc = (m1 * mx1 - m2 * mx2 + my2 - my1) / (m1 - m2)
            // Takes yc from the bisector with the larger y difference, whose slope is smaller in
            // magnitude.
            yc = if (dy1 > dy2) m1 * (xc - mx1) + my1 else m2 * (xc - mx2) + my2
        }

        /**
         * x1 is reused for the squared distance from the center to vertex j. triangulate compares
         * this value against squared distances.
         */
        x1 = (xc - x2).pow(2) + (yc - y2).pow(2)
        return DelObj(i, j, k, xc, yc, x1)
    }

    @Synchronized
    fun contains(tri: Face, checkPoint: Point): ArrayList<Float>? {
        // Returns the barycentric weights [u, v] of ps[1] and ps[2] relative to ps[0] when
        // checkPoint lies inside or on the triangle. Otherwise it returns null.
        val edge0 = ArrayList<Float>(4)    // Tri edge vectors from vertex 0
        val edge1 = ArrayList<Float>(2)    // Barycentric coordinates
        var denominator: Float

        synchronized(this) {
            // Remove easy cases first
            return when {
                // These tests reject a point lying beyond all three vertices on one side, with no
                // division.
                checkPoint.x < tri.ps[0].x && checkPoint.x < tri.ps[1].x && checkPoint.x < tri.ps[2].x -> null
                checkPoint.x > tri.ps[0].x && checkPoint.x > tri.ps[1].x && checkPoint.x > tri.ps[2].x -> null
                checkPoint.y < tri.ps[0].y && checkPoint.y < tri.ps[1].y && checkPoint.y < tri.ps[2].y -> null
                checkPoint.y > tri.ps[0].y && checkPoint.y > tri.ps[1].y && checkPoint.y > tri.ps[2].y -> null
                else -> {
                    // Calculate vectors
                    edge0.add((tri.ps[1].x - tri.ps[0].x).toFloat()) // Tri edge x0
                    edge0.add((tri.ps[2].x - tri.ps[0].x).toFloat()) // Tri edge x1
                    edge0.add((tri.ps[1].y - tri.ps[0].y).toFloat()) // Tri edge y0
                    edge0.add((tri.ps[2].y - tri.ps[0].y).toFloat()) // Tri edge y1

                    // Calculate barycentric coordinates
                    denominator = ((edge0[0] * edge0[3]) - (edge0[1] * edge0[2]))

                    // A zero determinant means the three vertices are collinear, so no weights
                    // exist.
                    if (denominator == 0f) {
                        null
                    } else {
                        // Project in X first
                        edge1.add(((edge0[3] * (checkPoint.x - tri.ps[0].x)) - (edge0[1] * (checkPoint.y - tri.ps[0].y))) / denominator)
                        if (edge1[0] < 0.0) {
                            return null
                        }

                        // Then in Y
                        edge1.add(((edge0[0] * (checkPoint.y - tri.ps[0].y)) - (edge0[2] * (checkPoint.x - tri.ps[0].x))) / denominator)
                        // A point on an edge (a weight of 0, or u + v = 1) counts as inside.
                        if (edge1[1] < 0.0 || ((edge1[0] + edge1[1]) > 1.0)) {
                            null
                        } else {
                            edge1
                        }
                    }
                }
            }
        }
    }

    // Removes both copies of every edge that appears twice (in either direction)
    fun dedup(edges: ArrayList<Int>) {
        var j: Int
        var a = -1f
        var b = -1f
        var k: Float
        var m: Float

        synchronized(this) {
            // edges is read as consecutive index pairs. Each pair, starting from the end, is
            // compared with every earlier pair.
            j = edges.size
            while (j > 0) {
                if (j - 1 < edges.size) b = edges[j - 1].toFloat()
                if (j - 2 < edges.size) a = edges[j - 2].toFloat()
                var i = j - 2
                while (i > 0) {
                    m = edges[i - 1].toFloat()
                    k = edges[i - 2].toFloat()
                    if ((a == m && b == k) || (a == k && b == m)) {
                        // The later pair is removed first, so the earlier pair's index i - 2 does
                        // not shift.
                        if ((j - 2) < edges.size) edges.removeAt(j - 2)
                        if ((j - 2) < edges.size) edges.removeAt(j - 2)
                        if ((i - 2) < edges.size) edges.removeAt(i - 2)
                        if ((i - 2) < edges.size) edges.removeAt(i - 2)
                        break
                    }
                    i -= 2
                }
                j -= 2
            }
        }
    }

    @Synchronized
    fun triangulate (vertices: ArrayList<Point>): ArrayList<Int> {
        // Set up supertriangle
        // This is a triangle which encompasses all the sample points.
        // The supertriangle coordinates are added to the end of the
        // vertex list. The supertriangle is the first triangle in
        // the triangle list.
        val nv: Int = vertices.size
        var open: ArrayList<DelObj> = ArrayList<DelObj>()
        var closed: ArrayList<DelObj> = ArrayList<DelObj>()
        var edges: ArrayList<Int> = ArrayList<Int>()

        // With fewer than three points, an empty list is returned before vertices is extended.
        if (nv < 3) return ArrayList()

        // The caller's list grows by three. The corners sit at indices nv, nv + 1 and nv + 2 and
        // are filtered out at the end.
        vertices.addAll(supertriangle(vertices))

        // Initialize the open list containing the supertriangle and nothing
        // else. The open list is used to hold triangles who are currently
        // not complete.
        open.add(circumcircle(vertices, nv + 0, nv + 1, nv + 2))

        // Incrementally add each vertex to the mesh
        var indices = IntArray(nv)
        for (i in 0 until nv) {
            indices[i] = i
        }

        // Only indices is ordered by x. vertices keeps its order, so the returned indices still
        // refer to the caller's points.
        indices = indices.asList().sortedBy { idx -> vertices[idx].x }.toIntArray()

        for (ii in nv - 1 downTo 0) {
            // For each open triangle, check to see if the current point is
            // inside it's circumcircle. If it is, remove the triangle and add
            // it's edges to an edge list.
            edges.clear()

            // Walking backwards lets removeAt drop the current entry without shifting entries not
            // yet visited.
            for (jj in open.size - 1 downTo 0) {
                // If this point is to the right of this triangle's circumcircle,
                // then this triangle should never get checked again. Remove it
                // from the open list, add it to the closed list, and skip.
                val dx = vertices[indices[ii]].x.toFloat() - open[jj].x

                // r is squared, so dx is squared too. Passing this test means the point lies right
                // of the whole circumcircle.
                if (dx > 0.0f && dx.pow(2f) > open[jj].r) {
                    closed.add(open[jj])
                    open.removeAt(jj)
                    continue
                }

                // If not, skip this triangle.
                val dy = vertices[indices[ii]].y - open[jj].y

                // A point within EPSILON of the circle counts as inside, so its triangle is
                // removed.
                if (dx.pow(2f) + dy.pow(2f) - open[jj].r > EPSILON) {
                    continue
                }

                // Remove the triangle and add it's edges to the edge list.
                edges.add(open[jj].i)
                edges.add(open[jj].j)
                edges.add(open[jj].j)
                edges.add(open[jj].k)
                edges.add(open[jj].k)
                edges.add(open[jj].i)
                open.removeAt(jj)
            }

            dedup(edges)

            // Create new triangles from the unique edges and add them to the
            // open list.
            var jj = edges.size
            // Each remaining edge is joined to the current point to form a new triangle.
            while (jj > 0) {
                jj -= 2
                open.add(
                    circumcircle(
                        vertices,
                        edges[jj],
                        edges[jj + 1],
                        indices[ii]
                    )
                )
            }
        }

        // Copy any remaining open triangles to the closed list, and then
        // remove any triangles that share a vertex with the supertriangle.
        for (i in open.size - 1 downTo 0) {
            closed.add(open[i])
        }

        var verts: ArrayList<Int> = ArrayList()

        for (i in closed.size - 1 downTo 0) {
            // Triangles that use any supertriangle corner (index nv or higher) are dropped.
            if (closed[i].i < nv && closed[i].j < nv && closed[i].k < nv) {
                verts.add(closed[i].i)
                verts.add(closed[i].j)
                verts.add(closed[i].k)
            }
        }

        // The result holds three indices per triangle, all into the first nv entries of vertices.
        return verts
    }
}
