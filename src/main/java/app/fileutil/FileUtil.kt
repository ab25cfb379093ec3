package app.fileutil

import android.app.AppOpsManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.ViewGroup
import com.raldetro.app.MainActivity
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import java.util.Enumeration
import java.nio.file.Files
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.max
import kotlin.math.min
import org.apache.commons.compress.archivers.ArchiveEntry
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry
import org.apache.commons.compress.archivers.sevenz.SevenZFile
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream
import org.apache.commons.compress.archivers.zip.ZipFile
import org.apache.commons.compress.utils.IOUtils

object FileUtil {

    var uploadListener: t7.c_2? = null

    fun getPackagePrefix(): String {
        val pkg = try {
            p2.a.g.getApplicationContext().packageName
        } catch (e: Throwable) {
            ""
        }
        // The result is always 24 characters. A 5-character name such as "a.b.c" gets 19 '0's
        // appended, and a longer name is cut at 24.
        return "$pkg${"0".repeat(24)}".substring(0, 24)
    }

    /**
     * This is cleared after the first NoSuchMethodError, so later calls below API 29 stop trying.
     */
    var suppressLayoutSupported = true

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
        val horizFlex = type0 == 1 || widget.x() || type0 == 2 || (type0 == 3 && widget.r == 0 && widget.V == 0.0f && widget.q(0)) || (type0 == 3 && widget.r == 1 && widget.r(0, widget.n()))
        val vertFlex = type1 == 1 || widget.y() || type1 == 2 || (type1 == 3 && widget.s == 0 && widget.V == 0.0f && widget.q(1)) || (type1 == 3 && widget.s == 1 && widget.r(1, widget.i()))
        // With V positive, one flexible axis is enough; otherwise both axes must be flexible.
        if (widget.V <= 0.0f || (!horizFlex && !vertFlex)) {
            return horizFlex && vertFlex
        }
        return true
    }

    /** Returns 0 when granted, -1 when denied and -2 when denied by app ops. */
    fun checkOpPermission(ctx: Context, perm: String): Int {
        val pid = android.os.Process.myPid()
        val uid = android.os.Process.myUid()
        var packg = ctx.packageName
        // -1 is PackageManager.PERMISSION_DENIED, and any other result goes on to the app-op
        // check.
        if (ctx.checkPermission(perm, pid, uid) != -1) {
            // A null from x.l_2.d means granted without any app-op check.
            val op = x.l_2.d(perm) ?: return 0
            if (packg == null) {
                val me = ctx.packageManager.getPackagesForUid(uid)
                // With no package name and no package for this uid, the permission counts as
                // denied.
                if (me == null || me.size <= 0) return -1
                packg = me[0]
            }
            val runtimeMode = if (android.os.Process.myUid() == uid && g0.b_2.a(ctx.packageName, packg)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val manager = x.m_2.c(ctx)
                    // On API 29 and later, the second lookup with this uid runs only when the
                    // first one, with the calling uid, returns 0.
                    var mode = x.m_2.a(manager, op, Binder.getCallingUid(), packg)
                    if (mode == 0) {
                        mode = x.m_2.a(manager, op, uid, x.m_2.b(ctx))
                    }
                    mode
                } else {
                    x.l_2.c(x.l_2.a(ctx, AppOpsManager::class.java), op, packg)
                }
            } else {
                x.l_2.c(x.l_2.a(ctx, AppOpsManager::class.java), op, packg)
            }
            // Any mode other than 0 (AppOpsManager.MODE_ALLOWED) reports -2.
            return if (runtimeMode != 0) -2 else 0
        }
        return -1
    }

    /**
     * Draws [lines] centered vertically in [rect], the last element at the bottom.
     * The horizontal position follows the paint's text alignment.
     */
    fun drawCenteredLines(canvas: Canvas, paint: Paint, rect: Rect, lines: Array<String>) {
        for (j in lines.indices) {
            val centerY = ((rect.bottom + rect.top) / 2).toDouble()
            // This is the offset from the center in line heights. With 3 lines, j = 0, 1, 2 gives
            // 1.0, 0.0 and -1.0. Since j = 0 draws the last element, positive offsets move down
            // and the first element ends at the top.
            val f = lines.size / 2.0f - j - 0.5
            val fontMetrics = paint.getFontMetrics()
            // The line height is truncated to Int before scaling, so 12.6 becomes 12.
            val frontTextY = (f * (fontMetrics.descent - fontMetrics.ascent).toInt() + centerY).toInt()
            val targetText = lines[lines.size - j - 1]
            canvas.drawText(targetText, getTextX(rect.left, rect.right, paint), getTextBaseline(frontTextY, paint), paint)
        }
    }

    /**
     * Copies the content behind [uri] into the month folder and unpacks it when it is
     * a .zip or .7z archive. Returns the path of the found data file, "noshp" or null.
     */
    @Throws(
        FileNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun extractFromUri(context: Context, uri: Uri, type: String?): String? {
        // "CACHE" uses the app's external files folder and "STORAGE" the shared storage root. Any
        // other type leaves path empty.
        val path = if (type == "CACHE") {
            "${context.getExternalFilesDir(null)?.getAbsolutePath()}/didianFile/transmitData/${getMonthFolder()}"
        } else if (type != "STORAGE") {
            ""
        } else {
            "${Environment.getExternalStorageDirectory().absolutePath}/didianFile/transmitData/${getMonthFolder()}"
        }
        // When this check fails, nothing is copied and null is returned.
        if (!v5.j_2.n(path)) return null
        // Only the last path segment of the display name is kept, and empty, "." and ".." are
        // rejected. The copy therefore always lands directly in path.
        val mifestName = getDisplayName(context, uri)
            ?.let { File(it).name }
            ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
            ?: return null
        var batch_result: String? = null
        // If the resolver yields no stream, nothing is copied and null is returned.
        context.getContentResolver().openInputStream(uri)?.use { source ->
            val pathFlag = "$path/$mifestName"
            // An existing file with the same name is overwritten.
            FileOutputStream(pathFlag).use { batch ->
                source.copyTo(batch, 8192)
                // The extension test is case-sensitive, so ".ZIP" is copied but not unpacked.
                when {
                    mifestName.endsWith(".zip") -> batch_result = extractArchive(pathFlag, ZipFile::class.java, ZipArchiveEntry::class.java, path)
                    mifestName.endsWith(".7z") -> batch_result = extractArchive(pathFlag, SevenZFile::class.java, SevenZArchiveEntry::class.java, path)
                }
                // The copied archive is deleted only when extraction returned a value, including
                // "noshp". On null, or for names that are neither .zip nor .7z, it stays in path.
                if (batch_result != null) {
                    android.util.Log.i("FileUtil", "解压完毕 $batch_result")
                    android.util.Log.i("FileUtil", "删除临时文件 $pathFlag 成功${File(pathFlag).delete()}")
                }
            }
        }
        return batch_result
    }

    fun zipPath(sourcePath: String?, targetPath: String?) {
        try {
            // 创建源文件路径 呼和浩特市.zip
            val source = File(sourcePath)
            var files: MutableList<File>
            val removeLen: Int
            if (source.isDirectory) {
                //当前压缩的是文件夹
                files = listFilesRecursive(File(sourcePath))
                // 需要去除的字符长度(石林图.shp)
                removeLen = sourcePath!!.length
            } else {
                //当前压缩的是文件
                files = Collections.singletonList(source)
                // 需要去除的字符长度(石林图.shp)
                removeLen = source.parent!!.length + 1
            }
            // 创建目标文件路径
            val target = File(targetPath)
            ZipArchiveOutputStream(target).use { zaos ->
                for (file in files) {
                    // 去除文件路径，拿到压缩包内的路径
                    val zipEntryName = file.path.substring(removeLen)
                    // 创建ZIP文件系统条目
                    val zipArchiveEntry = zaos.createArchiveEntry(file, zipEntryName)
                    // 开始写入新的ZIP文件条目并将条目定位到基础存储中
                    zaos.putArchiveEntry(zipArchiveEntry)
                    // A directory gets an entry with no data.
                    if (file.isFile) {
                        Files.newInputStream(file.toPath()).use { fis -> IOUtils.copy(fis,zaos) }
                    }
                    // 关闭当前 ZIP 存档条目
                    zaos.closeArchiveEntry()
                }
            }
        } catch (e: IOException) {
            println("zipFile fails$e")
        }
    }

    fun getFileExtension(activity: MainActivity, uri: Uri): String? {
        val name = getDisplayName(activity, uri)
        // This takes the text after the last dot: "a.tar.gz" gives "gz", and a name with no dot is
        // returned whole.
        val parts = name?.split(".")
        return parts?.get(parts.size - 1)
    }

    fun getDisplayName(context: Context, uri: Uri): String? {
        context.getContentResolver().query(uri, null, null, null, null).use { cursor ->
            if (cursor != null && cursor.moveToFirst()) {
                // "_display_name" is OpenableColumns.DISPLAY_NAME, and only the first row is read.
                val index = cursor.getColumnIndex("_display_name")
                return if (index > -1) cursor.getString(index) else null
            }
            return null
        }
    }

    /**
     * This uses the default time zone, so copies made in different months land in different
     * folders.
     */
    fun getMonthFolder(): String {
        return LocalDateTime.now().format(
            DateTimeFormatter.ofPattern(
                "yyyy-MM"
            )
        )
    }

    /** Horizontal position for text drawn between [left] and [right] with the paint's alignment. */
    fun getTextX(left: Int, right: Int, paint: Paint): Float {
        val textAlign = paint.textAlign
        if (textAlign == Paint.Align.RIGHT) {
            return right.toFloat()
        }
        if (textAlign == Paint.Align.LEFT) {
            return left.toFloat()
        }
        // This uses integer division: left 0 and right 5 give 2.0.
        return ((right + left) / 2).toFloat()
    }

    /** Baseline that centers the text vertically on [centerY]. */
    fun getTextBaseline(centerY: Int, paint: Paint): Float {
        val descent = paint.descent()
        // ascent is negative. With ascent -20 and descent 6 the baseline is centerY + 7, which
        // puts the glyph box from -20 to +6 evenly around centerY.
        return centerY - (paint.ascent() + descent) / 2.0f
    }

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun extractArchive(zipPath: String, archiveClass: Class<*>, entryClass: Class<*>, targetPath: String): String? {
        val file = File(zipPath)
        if (!file.exists()) {
            return null
        }
        // Both archive classes used here take a File in their constructor and offer getEntries and
        // getInputStream(entry). The reflection relies on nothing else.
        val archive = archiveClass.getDeclaredConstructor(File::class.java).newInstance(file) as Closeable
        val entriesMethod = archiveClass.getDeclaredMethod("getEntries")
        val entriesObj = entriesMethod.invoke(archive)
        // ZipFile.getEntries returns an Enumeration and SevenZFile.getEntries returns an Iterable.
        // Both become one list, so the rest runs the same for either format.
        val entries: List<ArchiveEntry> = if (entriesObj is Iterable<*>) {
            entriesObj.toList().map {
                it as ArchiveEntry
            }
        } else {
            Collections.list(entriesObj as Enumeration<ArchiveEntry>)
        }
        var retPath = targetPath
        var fileName = "" // this tag will have issues when an archive have multi file types
        val fileEntries = mutableListOf<ArchiveEntry>()

        // retPath ends as the last directory entry seen, and fileName as the last matching data
        // file.
        for (entry in entries) {
            if (entry.isDirectory) {
                retPath = "$targetPath/${entry.name}"
                val dir = File(retPath)
                if (!dir.exists())
                    dir.mkdirs()
            } else {
                Log.i("FileUtil", "文件名字: ${File(entry.name).name}")
                // 找到shp文件
                val type = File(entry.name).name
                // Only all-lower or all-upper extensions match; ".Shp" does not.
                if (type.endsWith(".shp")
                    || type.endsWith(".dxf")
                    || type.endsWith(".dat")
                    || type.endsWith(".kml")
                    || type.endsWith(".dwg")
                    || type.endsWith(".gpx")
                    || type.endsWith(".SHP")
                    || type.endsWith(".KML")
                    || type.endsWith(".DXF")
                    || type.endsWith(".DWG")
                    || type.endsWith(".GPX")
                    || type.endsWith(".DAT")
                ) {
                    fileName = File(entry.name).name
                }
                // Every non-directory entry is extracted, not only the matching ones.
                fileEntries.add(entry)
            }
        }
        val inputStreamMethod = archiveClass.getDeclaredMethod("getInputStream", entryClass)

        try {
            // The separator is appended so that a sibling folder sharing the prefix, such as
            // "out2" next to "out", fails the startsWith check below.
            val targetRoot = File(targetPath).canonicalPath + File.separator
            for (entry in fileEntries) {
                val extractedFileName = entry.name
                // Entries that would be written outside the target folder are skipped
                if (!File("$targetPath/$extractedFileName").canonicalPath.startsWith(targetRoot)) {
                    continue
                }
                val inputStream = inputStreamMethod.invoke(archive, entry) as InputStream
                // Parent folders exist only if a directory entry above created them. Otherwise
                // FileOutputStream throws and the catch below returns null.
                inputStream.use { source ->
                    FileOutputStream("$targetPath/$extractedFileName").use { destination ->
                        source.copyTo(destination, 8192)
                    }
                }
            }
            archive.close()
        } catch (e: Exception) {
            return null
        }
        // "noshp" means no data file matched. Directory entry names end with "/", so "/t" +
        // "maps/" + "/a.shp" gives "/t/maps//a.shp", which is collapsed here to "/t/maps/a.shp".
        return if (fileName == "") "noshp" else "$retPath/$fileName".replace("//", "/")
    }

    fun listFilesRecursive(directory: File): MutableList<File> {
        val fileList = directory.listFiles()
        // listFiles gives null for a path that is not a readable directory, and that case throws
        // at the !! below.
        if (fileList != null && fileList.size == 0) {
            return mutableListOf()
        }
        val list = mutableListOf<File>()
        for (file in fileList!!) {
            // A directory is added before its contents, so zipPath writes each folder entry ahead
            // of the files in it.
            if (!file.isFile) { //将非文件存入list
                list.add(file)
                list.addAll(listFilesRecursive(file)) //递归遍历
            } else {
                list.add(file)
            }
        }
        return list
    }

    /** Resolves the horizontal positions of the widgets that depend on [widget]. */
    fun solveHorizontalDependents(depth: Int, widget: q.e_2, layoutHook: r.m_2, y: Boolean) {
        // m is set at the end, so a widget reached again through another anchor is skipped.
        if (widget.m) {
            return
        }
        // Measure the widget first when its size can be found without solving
        if (!(widget is q.g_2) && widget.w() && isFlexibleDimension(widget)) {
            q.g_2.Q(widget, layoutHook, r.b_2())
        }
        val leftAnchor = widget.g(q.c_2.LEFT)
        val rightAnchor = widget.g(q.c_2.RIGHT)
        val anchorLeft = leftAnchor.c()
        val anchorRight = rightAnchor.c()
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
                val containsRight = (target === horizontalDependentLeft && horizontalDependentRight.f != null && horizontalDependentRight.f.c) || (target === horizontalDependentRight && horizontalDependentLeft.f != null && horizontalDependentLeft.f.c)
                if (dependent.o0[0] == 3 && !canMeasure) {
                    if (dependent.o0[0] == 3 && dependent.v >= 0 && dependent.u >= 0 && (dependent.f0 == 8 || (dependent.r == 0 && dependent.V == 0.0f))) {
                        if (!dependent.u() && containsRight && !dependent.u()) {
                            applyRightAlign(d, widget, layoutHook, dependent, y)
                        }
                    }
                } else if (!dependent.w()) {
                    if (target === horizontalDependentLeft && horizontalDependentRight.f == null) {
                        // With anchorLeft 100, d() 8 and n() 50 this gives E(108, 158).
                        val x = anchorLeft + horizontalDependentLeft.d()
                        dependent.E(x, dependent.n() + x)
                    } else if (target === horizontalDependentRight && horizontalDependentLeft.f == null) {
                        // With anchorLeft 100, d() 8 and n() 50 this gives E(42, 92).
                        val x1 = anchorLeft - horizontalDependentRight.d()
                        dependent.E(x1 - dependent.n(), x1)
                    } else {
                        if (containsRight && !dependent.u()) {
                            applyCenterHorizontal(d, dependent, layoutHook, y)
                        }
                        // This skips the recursion below, because applyCenterHorizontal recurses
                        // on its own.
                        continue
                    }
                    solveHorizontalDependents(d, dependent, layoutHook, y)
                }
            }
        }
        // A q.h_2 widget returns here, so its right-anchor dependents are not visited and m is
        // left unset.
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
        // This is set only after both anchors are handled.
        widget.m = true
    }

    fun newCallbackAdapter(callable: () -> Any?): Lazy<Any?> {
        return lazy(callable)

    }

    fun applyCenterHorizontal(depth: Int, widget: q.e_2, layoutHook: r.m_2, y: Boolean) {
        var biasH = widget.c0
        val horizontalDependentLeft = widget.H
        var horizontalDependentLeftTarget = horizontalDependentLeft.f.c()
        val horizontalDependentRight = widget.J
        var horizontalDependentRightTarget = horizontalDependentRight.f.c()
        val dleft = horizontalDependentLeftTarget + horizontalDependentLeft.d()
        val dright = horizontalDependentRightTarget - horizontalDependentRight.d()
        // When both targets coincide, the bias becomes 0.5 and the margins are not applied.
        if (horizontalDependentLeftTarget == horizontalDependentRightTarget) {
            biasH = 0.5f
        } else {
            horizontalDependentLeftTarget = dleft
            horizontalDependentRightTarget = dright
        }
        val width = widget.n()
        var space = horizontalDependentRightTarget - horizontalDependentLeftTarget - width
        if (horizontalDependentLeftTarget > horizontalDependentRightTarget) {
            space = horizontalDependentLeftTarget - horizontalDependentRightTarget - width
        }
        // This rounds half up only when space is positive; a negative product is truncated toward
        // zero. For example, 0.3 × 25 gives 8, but 0.3 × -25 gives -7.
        val start = (if (space > 0) (biasH * space) + 0.5f else biasH * space).toInt() + horizontalDependentLeftTarget
        // With the targets reversed, the widget extends leftward from start.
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
        // Nothing is placed when the margins leave negative space.
        if (dright >= dleft) {
            var width = dependent.n()
            if (dependent.f0 != 8) {
                width = if (dependent.r == 2) {
                    val parent = if (widget is q.g_2) widget else widget.S
                    (biasH * 0.5f * parent.n()).toInt()
                } else if (dependent.r == 0) {
                    dright - dleft
                } else {
                    width
                }
                // The width is clamped to at least u and, when v is positive, to at most v; a v of
                // 0 leaves no upper bound. With u 20 and a computed 10, the width is 20.
                width = max(dependent.u, width)
                if (dependent.v > 0) {
                    width = min(dependent.v, width)
                }
            }
            // With dleft 10, dright 110, width 40 and bias 0.5, this gives 10 + 30 = 40, so E(40,
            // 80).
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
        val verticalBias = if (space > 0) ((biasV * space) + 0.5f).toInt() else (biasV * space).toInt()
        // From here on, height holds the top edge, not a size.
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

    fun applyBottomAlign(depth: Int, widget: q.e_2, layoutHook: r.m_2, dependent: q.e_2) {
        val biasV = dependent.d0
        val verticalDependentTop = dependent.I
        val verticalDependentTopTarget = verticalDependentTop.f.c()
        val dtop = verticalDependentTopTarget + verticalDependentTop.d()
        val verticalDependentBottom = dependent.K
        val verticalDependentBottomTarget = verticalDependentBottom.f.c()
        val dbottom = verticalDependentBottomTarget - verticalDependentBottom.d()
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
                // The height is clamped to at least x and, when y is positive, to at most y.
                height = max(dependent.x, height)
                if (dependent.y > 0) {
                    height = min(dependent.y, height)
                }
            }
            // With dtop 0, dbottom 100, height 30 and bias 0.5, 0.5 × 70 + 0.5 = 35.5 truncates to
            // 35.
            val dtop2 = dtop + ((biasV * ((dbottom - dtop) - height)) + 0.5f).toInt()
            dependent.F(dtop2, height + dtop2)
            applyVerticalDependents(depth + 1, dependent, layoutHook)
        }
    }

    /**
     * Calls [ViewGroup.suppressLayout], which is hidden below API 29; stops trying
     * once the method turns out to be missing.
     */
    fun setLayoutSuppressed(group: ViewGroup, suppress: Boolean) {
        if (Build.VERSION.SDK_INT >= 29) {
            group.suppressLayout(suppress)
        } else if (suppressLayoutSupported) {
            try {
                group.suppressLayout(suppress)
            } catch (error: NoSuchMethodError) {
                suppressLayoutSupported = false
            }
        }
    }

    fun getLongProperty(name: String, def: Long, min: Long, max: Long): Long {
        // A SecurityException is treated like an unset property, so the default is returned.
        val value = try {
            System.getProperty(name)
        } catch (e: SecurityException) {
            null
        }
        if (value == null) return def
        // A value that is not a whole number throws instead of falling back to the default.
        val parsed = value.toLongOrNull()
            ?: throw IllegalStateException("System property '$name' has unrecognized value '$value'")
        // Both bounds are inclusive. The default is returned as is, without this range check.
        if (parsed !in min..max) {
            throw IllegalStateException(
                "System property '$name' should be in range $min..$max, but is '$parsed'"
            )
        }
        return parsed
    }

    /** Bit 4 of [flags] uses 1 as the minimum, bit 8 uses Int.MAX_VALUE as the maximum. */
    fun getIntProperty(name: String, def: Int, min: Int, max: Int, flags: Int): Int {
        val minLong = if ((flags and 4) != 0) 1L else min.toLong()
        val maxLong = if ((flags and 8) != 0) Int.MAX_VALUE.toLong() else max.toLong()
        // def, the minimum and the maximum all fit in Int, so the checked value converts back
        // without loss.
        return getLongProperty(name, def.toLong(), minLong, maxLong).toInt()
    }

    /** Resolves the vertical positions of the widgets that depend on [widget]. */
    fun applyVerticalDependents(depth: Int, widget: q.e_2, layoutHook: r.m_2) {
        // n marks the widget as done and is set at the end.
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
        // A q.h_2 widget returns here, so its bottom and baseline dependents are not visited and n
        // is left unset.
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
                // This reads as (o0[1] == 3 && !canMeasure) || w().
                if (dependent.o0[1] == 3 && !canMeasure || dependent.w()) {
                    continue
                }
                val baseline = dependent.L
                // Only dependents attached by their own L anchor are placed from the baseline.
                if (target === baseline) {
                    val baselineY = target.d() + anchorBaseline
                    if (dependent.E) {
                        // Place the widget so that its baseline lands on baselineY
                        val top = baselineY - dependent.Z
                        // With baselineY 120, Z 15 and U 40, the widget spans 105 to 145.
                        val bottom = dependent.U + top
                        dependent.Y = top
                        dependent.I.i(top)
                        dependent.K.i(bottom)
                        baseline.i(baselineY)
                        dependent.l = true
                    }
                    // This recurses even when dependent.E is false and nothing was moved.
                    applyVerticalDependents(d, dependent, layoutHook)
                }
            }
        }
        // This is set only after the top, bottom and baseline dependents are handled.
        widget.n = true
    }
}
