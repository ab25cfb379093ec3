/*
 * Places widgets along each axis by walking outward from a widget through the dependents attached
 * to its anchors. solveHorizontalDependents walks LEFT and RIGHT; applyVerticalDependents walks
 * TOP, BOTTOM and BASELINE. A dependent held on one side is set at the anchor plus or minus its
 * margin. One held on both sides goes to a center or align helper, which recurses back into the
 * walker with depth + 1. isFlexibleDimension decides whether a widget is measured through q.g_2.Q
 * first, and widget.m and widget.n keep a widget from being walked twice.
 */
package app.fileutil

// Left out of the build: library-internal code that R8 had merged into FileUtil.kt (no job reaches it,
// and the library it belongs to is not on the class path). It stands here verbatim, as it was in the first
// commit; compile-excludes.txt names this file.
class FileUtilLeftOut {
    // FileUtil.kt, first commit line 39
    var uploadListener: t7.c_2? = null

    fun getPackagePrefix(): String {
        val pkg = try {
            p2.a.g.getApplicationContext().packageName
        } catch (e: Throwable) {
            ""
        }
        // Pads or cuts the name to exactly 24 characters. A 5-character name such as a.b.c gets 19
        // zeros appended, a longer name is cut at 24, and a failed lookup yields 24 zeros.
        return "$pkg${"0".repeat(24)}".substring(0, 24)
    }

    // FileUtil.kt, first commit line 57
    val scratchRect = r.b_2()

    /** Whether the widget's size can be measured directly, without solving its constraints. */
    fun isFlexibleDimension(widget: q.e_2): Boolean {
        val type0 = widget.o0[0]
        val type1 = widget.o0[1]
        val parentWidget = widget.S
        val container: q.g_2? = if (parentWidget != null) parentWidget as q.g_2 else null
        if (container != null) {
            val d = container.o0[0]
        }
        if (container != null) {
            val d = container.o0[1]
        }
        // An axis counts as flexible when its type is 1 or 2, or when x() (y() for vertical) is
        // true. It also counts when its type is 3 and either r (s) is 0 with V at 0 and q(axis)
        // true, or r (s) is 1 and r(axis, current size) returns true.
        val horizFlex = type0 == 1 || widget.x() || type0 == 2 || (type0 == 3 && widget.r == 0 && widget.V == 0.0f && widget.q(0)) || (type0 == 3 && widget.r == 1 && widget.r(0, widget.n()))
        val vertFlex = type1 == 1 || widget.y() || type1 == 2 || (type1 == 3 && widget.s == 0 && widget.V == 0.0f && widget.q(1)) || (type1 == 3 && widget.s == 1 && widget.r(1, widget.i()))
        // With V above 0, one flexible axis is enough; otherwise both must be. Example: types 1
        // and 3 with s 2 and y() false make horizontal true and vertical false. The result is then
        // false when V is 0 and true when V is 1.5.
        if (widget.V <= 0.0f || (!horizFlex && !vertFlex)) {
            return horizFlex && vertFlex
        }
        return true
    }

    // FileUtil.kt, first commit line 394
    /** Resolves the horizontal positions of the widgets that depend on [widget]. */
    fun solveHorizontalDependents(depth: Int, widget: q.e_2, layoutHook: r.m_2, y: Boolean) {
        // widget.m is checked here and set at the end, after both anchor passes, so a widget that
        // finished a walk is not walked again.
        if (widget.m) {
            return
        }
        // Measure the widget first when its size can be found without solving
        if (!(widget is q.g_2) && widget.w() && isFlexibleDimension(widget)) {
            q.g_2.Q(widget, layoutHook, r.b_2())
        }
        val leftAnchor = widget.g(q.c_2.LEFT)
        val rightAnchor = widget.g(q.c_2.RIGHT)
        // The anchors' values are read once, before any dependent is moved. They serve as the base
        // for every one-sided placement in both passes.
        val anchorLeft = leftAnchor.c()
        val anchorRight = rightAnchor.c()
        // An anchor is walked only when its dependent set exists and its c is set. For each entry,
        // target.d gives the dependent, whose H or J is compared with target below.
        if (leftAnchor.a != null && leftAnchor.c) {
            for (target in leftAnchor.a as HashSet<q.d_2>) {
                val dependent = target.d
                val d = depth + 1
                val canMeasure = isFlexibleDimension(dependent)
                if (dependent.w() && canMeasure) {
                    q.g_2.Q(dependent, layoutHook, r.b_2())
                }
                val horizontalDependentLeft = dependent.H
                val horizontalDependentRight = dependent.J
                // containsRight is true when the dependent is reached through one side and its
                // opposite side's target exists with c set, so it is held on both sides.
                val containsRight = (target === horizontalDependentLeft && horizontalDependentRight.f != null && horizontalDependentRight.f.c) || (target === horizontalDependentRight && horizontalDependentLeft.f != null && horizontalDependentLeft.f.c)
                // A type-3 dependent that cannot be measured is placed only through
                // applyRightAlign. That needs v and u non-negative, f0 equal to 8 or r 0 with V 0,
                // u() false, and both sides held.
                if (dependent.o0[0] == 3 && !canMeasure) {
                    if (dependent.o0[0] == 3 && dependent.v >= 0 && dependent.u >= 0 && (dependent.f0 == 8 || (dependent.r == 0 && dependent.V == 0.0f))) {
                        if (!dependent.u() && containsRight && !dependent.u()) {
                            applyRightAlign(d, widget, layoutHook, dependent, y)
                        }
                    }
                } else if (!dependent.w()) {
                    // Held by its left side only, it spans anchorLeft plus the left margin to that
                    // plus n(). Held by its right side only, it ends at anchorLeft minus the right
                    // margin. With anchorLeft 100, margin 8 and n() 50 this gives 108..158, or
                    // 42..92 on the right-only path.
                    if (target === horizontalDependentLeft && horizontalDependentRight.f == null) {
                        val x = anchorLeft + horizontalDependentLeft.d()
                        dependent.E(x, dependent.n() + x)
                    } else if (target === horizontalDependentRight && horizontalDependentLeft.f == null) {
                        val x1 = anchorLeft - horizontalDependentRight.d()
                        dependent.E(x1 - dependent.n(), x1)
                    } else {
                        // Both sides held: applyCenterHorizontal recurses on its own, so continue
                        // skips the recursive call below. Otherwise the dependent is not placed in
                        // this pass.
                        if (containsRight && !dependent.u()) {
                            applyCenterHorizontal(d, dependent, layoutHook, y)
                        }
                        continue
                    }
                    solveHorizontalDependents(d, dependent, layoutHook, y)
                }
            }
        }
        // q.h_2 widgets stop after the left pass: their right anchor is not walked and m is not
        // set.
        if (widget is q.h_2) {
            return
        }
        if (rightAnchor.a != null && rightAnchor.c) {
            for (target in rightAnchor.a as HashSet<q.d_2>) {
                val dependent = target.d
                val d = depth + 1
                val canMeasure = isFlexibleDimension(dependent)
                if (dependent.w() && canMeasure) {
                    q.g_2.Q(dependent, layoutHook, r.b_2())
                }
                val horizontalDependentLeft = dependent.H
                val horizontalDependentRight = dependent.J
                val containsRight = (target === horizontalDependentLeft && horizontalDependentRight.f != null && horizontalDependentRight.f.c) || (target === horizontalDependentRight && horizontalDependentLeft.f != null && horizontalDependentLeft.f.c)
                if (dependent.o0[0] == 3 && !canMeasure) {
                    if (dependent.o0[0] == 3 && dependent.v >= 0 && dependent.u >= 0 && (dependent.f0 == 8 || (dependent.r == 0 && dependent.V == 0.0f))) {
                        if (!dependent.u() && containsRight && !dependent.u()) {
                            applyRightAlign(d, widget, layoutHook, dependent, y)
                        }
                    }
                } else if (!dependent.w()) {
                    if (target === horizontalDependentLeft && horizontalDependentRight.f == null) {
                        // Same placement as the left pass, but measured from anchorRight. With
                        // anchorRight 300, margin 8 and n() 50 this gives 308..358, or 242..292
                        // when held by the right side only.
                        val x2 = anchorRight + horizontalDependentLeft.d()
                        dependent.E(x2, dependent.n() + x2)
                    } else if (target === horizontalDependentRight && horizontalDependentLeft.f == null) {
                        val x3 = anchorRight - horizontalDependentRight.d()
                        dependent.E(x3 - dependent.n(), x3)
                    } else {
                        if (containsRight && !dependent.u()) {
                            applyCenterHorizontal(d, dependent, layoutHook, y)
                        }
                        continue
                    }
                    solveHorizontalDependents(d, dependent, layoutHook, y)
                }
            }
        }
        widget.m = true
    }

    // FileUtil.kt, first commit line 494
    fun applyCenterHorizontal(depth: Int, widget: q.e_2, layoutHook: r.m_2, y: Boolean) {
        var biasH = widget.c0
        val horizontalDependentLeft = widget.H
        var horizontalDependentLeftTarget = horizontalDependentLeft.f.c()
        val horizontalDependentRight = widget.J
        var horizontalDependentRightTarget = horizontalDependentRight.f.c()
        val dleft = horizontalDependentLeftTarget + horizontalDependentLeft.d()
        val dright = horizontalDependentRightTarget - horizontalDependentRight.d()
        // When both targets coincide, the bias is forced to 0.5 and the margins are ignored.
        // Otherwise the margins shrink the span from both ends.
        if (horizontalDependentLeftTarget == horizontalDependentRightTarget) {
            biasH = 0.5f
        } else {
            horizontalDependentLeftTarget = dleft
            horizontalDependentRightTarget = dright
        }
        val width = widget.n()
        // space is the room left after the width, taken in reverse when the left target lies past
        // the right one.
        var space = horizontalDependentRightTarget - horizontalDependentLeftTarget - width
        if (horizontalDependentLeftTarget > horizontalDependentRightTarget) {
            space = horizontalDependentLeftTarget - horizontalDependentRightTarget - width
        }
        // Positive space is rounded half up; negative space is truncated toward zero. Example:
        // targets 0 and 200, margins 10, width 80, bias 0.5 give space 190 − 10 − 80 = 100 and
        // start 10 + 50 = 60, so the widget spans 60..140. With the ends reversed, the end is
        // start − width.
        val start = (if (space > 0) (biasH * space) + 0.5f else biasH * space).toInt() + horizontalDependentLeftTarget
        widget.E(start, if (horizontalDependentLeftTarget > horizontalDependentRightTarget) start - width else start + width)
        solveHorizontalDependents(depth + 1, widget, layoutHook, y)
    }

    fun applyRightAlign(depth: Int, widget: q.e_2, layoutHook: r.m_2, dependent: q.e_2, y: Boolean) {
        val biasH = dependent.c0
        val horizontalDependentLeft = dependent.H
        val horizontalDependentLeftTarget = horizontalDependentLeft.f.c()
        val dleft = horizontalDependentLeftTarget + horizontalDependentLeft.d()
        val horizontalDependentRight = dependent.J
        val horizontalDependentRightTarget = horizontalDependentRight.f.c()
        val dright = horizontalDependentRightTarget - horizontalDependentRight.d()
        // Nothing is placed or walked when the right bound, after margins, lies left of the left
        // bound.
        if (dright >= dleft) {
            var width = dependent.n()
            // With f0 equal to 8 the width stays n() and is not clamped. Otherwise r picks it: 2
            // scales the parent's n() by half the bias, 0 fills the gap, and any other value keeps
            // n(). The result is raised to u and, if v is positive, capped at v.
            if (dependent.f0 != 8) {
                width = if (dependent.r == 2) {
                    val parent = if (widget is q.g_2) widget else widget.S
                    (biasH * 0.5f * parent.n()).toInt()
                } else if (dependent.r == 0) {
                    dright - dleft
                } else {
                    width
                }
                width = max(dependent.u, width)
                if (dependent.v > 0) {
                    width = min(dependent.v, width)
                }
            }
            // Example: dleft 10 and dright 190 with r 0 give 180, capped by v 100 to 100. Bias 0.5
            // adds int(0.5 × 80 + 0.5) = 40, so the dependent spans 50..150.
            val dleft2 = dleft + ((biasH * ((dright - dleft) - width)) + 0.5f).toInt()
            dependent.E(dleft2, width + dleft2)
            solveHorizontalDependents(depth + 1, dependent, layoutHook, y)
        }
    }

    fun applyCenterVertical(depth: Int, widget: q.e_2, layoutHook: r.m_2) {
        var biasV = widget.d0
        val verticalDependentTop = widget.I
        var verticalDependentTopTarget = verticalDependentTop.f.c()
        val verticalDependentBottom = widget.K
        var verticalDependentBottomTarget = verticalDependentBottom.f.c()
        val top = verticalDependentTopTarget + verticalDependentTop.d()
        val bottom = verticalDependentBottomTarget - verticalDependentBottom.d()
        if (verticalDependentTopTarget == verticalDependentBottomTarget) {
            biasV = 0.5f
        } else {
            verticalDependentTopTarget = top
            verticalDependentBottomTarget = bottom
        }
        var height = widget.i()
        var space = verticalDependentBottomTarget - verticalDependentTopTarget - height
        if (verticalDependentTopTarget > verticalDependentBottomTarget) {
            space = verticalDependentTopTarget - verticalDependentBottomTarget - height
        }
        // Same rounding as the horizontal case. Example: top 0 + 10, bottom 300 − 10, height 80,
        // bias 0.25 give space 200 and offset int(50.5) = 50, so the widget spans 60..140. In
        // reversed order the offset is taken back from the top target, and the bottom lies one
        // height above it.
        val verticalBias = if (space > 0) ((biasV * space) + 0.5f).toInt() else (biasV * space).toInt()
        // height is reused here to hold the computed top, which F receives as its first argument.
        height = verticalDependentTopTarget + verticalBias
        var bottomTarget = height + widget.i()
        if (verticalDependentTopTarget > verticalDependentBottomTarget) {
            val top2 = verticalDependentTopTarget - verticalBias
            bottomTarget = top2 - widget.i()
            height = top2
        }
        widget.F(height, bottomTarget)
        applyVerticalDependents(depth + 1, widget, layoutHook)
    }

    // FileUtil.kt, first commit line 589
    fun applyBottomAlign(depth: Int, widget: q.e_2, layoutHook: r.m_2, dependent: q.e_2) {
        val biasV = dependent.d0
        val verticalDependentTop = dependent.I
        val verticalDependentTopTarget = verticalDependentTop.f.c()
        val dtop = verticalDependentTopTarget + verticalDependentTop.d()
        val verticalDependentBottom = dependent.K
        val verticalDependentBottomTarget = verticalDependentBottom.f.c()
        val dbottom = verticalDependentBottomTarget - verticalDependentBottom.d()
        // Vertical twin of applyRightAlign: s picks the height, which is raised to x and capped at
        // y when y is positive. d0 is the bias and i() the current height.
        if (dbottom >= dtop) {
            var height = dependent.i()
            if (dependent.f0 != 8) {
                height = if (dependent.s == 2) {
                    val parent = if (widget is q.g_2) widget else widget.S
                    ((biasV * 0.5f) * parent.i()).toInt()
                } else if (dependent.s == 0) {
                    dbottom - dtop
                } else {
                    height
                }
                height = max(dependent.x, height)
                if (dependent.y > 0) {
                    height = min(dependent.y, height)
                }
            }
            val dtop2 = dtop + ((biasV * ((dbottom - dtop) - height)) + 0.5f).toInt()
            dependent.F(dtop2, height + dtop2)
            applyVerticalDependents(depth + 1, dependent, layoutHook)
        }
    }

    // FileUtil.kt, first commit line 667
    /** Resolves the vertical positions of the widgets that depend on [widget]. */
    fun applyVerticalDependents(depth: Int, widget: q.e_2, layoutHook: r.m_2) {
        // widget.n guards the vertical walk the way widget.m guards the horizontal one: checked
        // here and set at the end.
        if (widget.n) {
            return
        }
        // Measure the widget first when its size can be found without solving
        if (!(widget is q.g_2) && widget.w() && isFlexibleDimension(widget)) {
            q.g_2.Q(widget, layoutHook, r.b_2())
        }
        val topAnchor = widget.g(q.c_2.TOP)
        val bottomAnchor = widget.g(q.c_2.BOTTOM)
        val anchorTop = topAnchor.c()
        val anchorBottom = bottomAnchor.c()
        if (topAnchor.a != null && topAnchor.c) {
            for (target in topAnchor.a as HashSet<q.d_2>) {
                val dependent = target.d
                val d = depth + 1
                val canMeasure = isFlexibleDimension(dependent)
                if (dependent.w() && canMeasure) {
                    q.g_2.Q(dependent, layoutHook, r.b_2())
                }
                val verticalDependentTop = dependent.I
                val verticalDependentBottom = dependent.K
                val containsBottom = (target === verticalDependentTop && verticalDependentBottom.f != null && verticalDependentBottom.f.c) || (target === verticalDependentBottom && verticalDependentTop.f != null && verticalDependentTop.f.c)
                if (dependent.o0[1] == 3 && !canMeasure) {
                    if (dependent.o0[1] == 3 && dependent.y >= 0 && dependent.x >= 0 && (dependent.f0 == 8 || (dependent.s == 0 && dependent.V == 0.0f))) {
                        if (!dependent.v() && containsBottom && !dependent.v()) {
                            applyBottomAlign(d, widget, layoutHook, dependent)
                        }
                    }
                } else if (!dependent.w()) {
                    // One-sided placements use anchorTop as the base. With anchorTop 40, margin 4
                    // and i() 30 this gives 44..74, or 6..36 when held by the bottom side only.
                    if (target === verticalDependentTop && verticalDependentBottom.f == null) {
                        val y = anchorTop + verticalDependentTop.d()
                        dependent.F(y, dependent.i() + y)
                    } else if (target === verticalDependentBottom && verticalDependentTop.f == null) {
                        val y1 = anchorTop - verticalDependentBottom.d()
                        dependent.F(y1 - dependent.i(), y1)
                    } else {
                        if (containsBottom && !dependent.v()) {
                            applyCenterVertical(d, dependent, layoutHook)
                        }
                        continue
                    }
                    applyVerticalDependents(d, dependent, layoutHook)
                }
            }
        }
        // q.h_2 widgets end after the top pass: bottom and baseline anchors are not walked and n
        // stays unset.
        if (widget is q.h_2) {
            return
        }
        if (bottomAnchor.a != null && bottomAnchor.c) {
            for (target in bottomAnchor.a as HashSet<q.d_2>) {
                val dependent = target.d
                val d = depth + 1
                val canMeasure = isFlexibleDimension(dependent)
                if (dependent.w() && canMeasure) {
                    q.g_2.Q(dependent, layoutHook, r.b_2())
                }
                val verticalDependentTop = dependent.I
                val verticalDependentBottom = dependent.K
                val containsBottom = (target === verticalDependentTop && verticalDependentBottom.f != null && verticalDependentBottom.f.c) || (target === verticalDependentBottom && verticalDependentTop.f != null && verticalDependentTop.f.c)
                if (dependent.o0[1] == 3 && !canMeasure) {
                    if (dependent.o0[1] == 3 && dependent.y >= 0 && dependent.x >= 0 && (dependent.f0 == 8 || (dependent.s == 0 && dependent.V == 0.0f))) {
                        if (!dependent.v() && containsBottom && !dependent.v()) {
                            applyBottomAlign(d, widget, layoutHook, dependent)
                        }
                    }
                } else if (!dependent.w()) {
                    if (target === verticalDependentTop && verticalDependentBottom.f == null) {
                        // Dependents of the bottom anchor are placed from anchorBottom by the same
                        // rules.
                        val y2 = anchorBottom + verticalDependentTop.d()
                        dependent.F(y2, dependent.i() + y2)
                    } else if (target === verticalDependentBottom && verticalDependentTop.f == null) {
                        val y3 = anchorBottom - verticalDependentBottom.d()
                        dependent.F(y3 - dependent.i(), y3)
                    } else {
                        if (containsBottom && !dependent.v()) {
                            applyCenterVertical(d, dependent, layoutHook)
                        }
                        continue
                    }
                    applyVerticalDependents(d, dependent, layoutHook)
                }
            }
        }
        val baselineAnchor = widget.g(q.c_2.BASELINE)
        if (baselineAnchor.a != null && baselineAnchor.c) {
            val anchorBaseline = baselineAnchor.c()
            for (target in baselineAnchor.a as HashSet<q.d_2>) {
                val dependent = target.d
                val d = depth + 1
                val canMeasure = isFlexibleDimension(dependent)
                if (dependent.w() && canMeasure) {
                    q.g_2.Q(dependent, layoutHook, r.b_2())
                }
                // Parsed as (type 3 and not measurable) or w(); either case skips the dependent.
                if (dependent.o0[1] == 3 && !canMeasure || dependent.w()) {
                    continue
                }
                val baseline = dependent.L
                // Only dependents whose own L anchor is the one targeting this baseline are
                // handled. The recursion runs whether or not E is set.
                if (target === baseline) {
                    val baselineY = target.d() + anchorBaseline
                    if (dependent.E) {
                        // Place the widget so that its baseline lands on baselineY
                        val top = baselineY - dependent.Z
                        // Example: baselineY 100, Z 12 and U 40 give top 88 and bottom 128. Y, the
                        // I, K and L anchors and l are updated together.
                        val bottom = dependent.U + top
                        dependent.Y = top
                        dependent.I.i(top)
                        dependent.K.i(bottom)
                        baseline.i(baselineY)
                        dependent.l = true
                    }
                    applyVerticalDependents(d, dependent, layoutHook)
                }
            }
        }
        // Set only after the top, bottom and baseline passes have all finished.
        widget.n = true
    }
}
