/*
 * Groups several helpers that share little state. Content behind a Uri is copied into a folder
 * named for the current month, and a .zip or .7z copy is unpacked by calling Apache Commons
 * Compress archive classes through reflection. The unpacked data file's path is then located.
 * Multi-line text is laid out on a Canvas by working out a vertical centre per line, then a
 * horizontal position and a baseline. Numeric system properties are read with defaults and range
 * checks, and a process-wide flag stops repeated failing calls to the hidden layout-suppression
 * method.
 */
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
import androidx.core.app.AppOpsManagerCompat
import androidx.core.util.ObjectsCompat
import app.support.AppHelper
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

    /**
     * Shared by every caller of this object; once setLayoutSuppressed sets it false, later calls
     * below API 29 no longer try suppressLayout.
     */
    var suppressLayoutSupported = true

    /** Returns 0 when granted, -1 when denied and -2 when denied by app ops. */
    fun checkOpPermission(ctx: Context, perm: String): Int {
        val pid = android.os.Process.myPid()
        val uid = android.os.Process.myUid()
        var packg = ctx.packageName
        // checkPermission answers 0 (granted) or -1 (denied), so any result other than -1 goes on
        // to the app-op check.
        if (ctx.checkPermission(perm, pid, uid) != -1) {
            // A null from permissionToOp means granted without any app-op check.
            val op = AppOpsManagerCompat.permissionToOp(perm) ?: return 0
            // Without a package name, the first package registered for this uid is used; no
            // package at all counts as denied.
            if (packg == null) {
                val me = ctx.packageManager.getPackagesForUid(uid)
                if (me == null || me.size <= 0) return -1
                packg = me[0]
            }
            // On API 29 and up the op is checked for the calling uid first, and only when that
            // allows it (mode 0) is it checked again for this uid and opPackageName. Other paths
            // note the op through noteProxyOpNoThrow.
            val runtimeMode = if (android.os.Process.myUid() == uid && ObjectsCompat.equals(ctx.packageName, packg)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val manager = ctx.getSystemService(AppOpsManager::class.java)!!
                    var mode = manager.checkOpNoThrow(op, Binder.getCallingUid(), packg)
                    if (mode == 0) {
                        mode = manager.checkOpNoThrow(op, uid, ctx.opPackageName)
                    }
                    mode
                } else {
                    AppOpsManagerCompat.noteProxyOpNoThrow(ctx, op, packg)
                }
            } else {
                AppOpsManagerCompat.noteProxyOpNoThrow(ctx, op, packg)
            }
            // Every mode other than 0 is reported as -2, not just an explicit refusal.
            return if (runtimeMode != 0) -2 else 0
        }
        return -1
    }

    /**
     * Draws [lines] centered vertically in [rect], the last element at the bottom.
     * The horizontal position follows the paint's text alignment.
     */
    fun drawCenteredLines(canvas: Canvas, paint: Paint, rect: Rect, lines: Array<String>) {
        // The last line is drawn lowest. With 3 lines, j = 0 gives f = 1.5 - 0 - 0.5 = 1, one line
        // height below centre, for lines[2]; j = 2 gives f = -1, one line above, for lines[0].
        for (j in lines.indices) {
            val centerY = ((rect.bottom + rect.top) / 2).toDouble()
            val f = lines.size / 2.0f - j - 0.5
            val fontMetrics = paint.getFontMetrics()
            // Line height is descent minus the negative ascent, truncated to Int before scaling.
            // The resulting y is passed on as the centre from which getTextBaseline works out the
            // baseline.
            val frontTextY = (f * (fontMetrics.descent - fontMetrics.ascent).toInt() + centerY).toInt()
            val targetText = lines[lines.size - j - 1]
            canvas.drawText(targetText, getTextX(rect.left, rect.right, paint), getTextBaseline(frontTextY, paint), paint)
        }
    }

    /**
     * Copies the content behind [uri] into the month folder and unpacks it when it is
     * a .zip or .7z archive. Returns the path of the found data file, "noshp" or null.
     */
    @JvmStatic
    fun extractFromUri(context: Context, uri: Uri, type: String?): String? {
        // "CACHE" uses the app's external files folder and "STORAGE" the shared external storage
        // root. Any other type, null included, gives an empty path, and what happens then rests on
        // AppHelper.createDirectory.
        val path = if (type == "CACHE") {
            "${context.getExternalFilesDir(null)?.getAbsolutePath()}/didianFile/transmitData/${getMonthFolder()}"
        } else if (type != "STORAGE") {
            ""
        } else {
            "${Environment.getExternalStorageDirectory().absolutePath}/didianFile/transmitData/${getMonthFolder()}"
        }
        if (!AppHelper.createDirectory(path)) return null
        // Only the last segment of the display name is kept, and empty, "." or ".." is refused, so
        // the copy is written directly inside path.
        val mifestName = getDisplayName(context, uri)
            ?.let { File(it).name }
            ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
            ?: return null
        var batch_result: String? = null
        // If the resolver gives no stream, nothing is copied and null is returned.
        context.getContentResolver().openInputStream(uri)?.use { source ->
            val pathFlag = "$path/$mifestName"
            FileOutputStream(pathFlag).use { batch ->
                source.copyTo(batch, 8192)
                // Suffix matching is case-sensitive, so only lowercase .zip and .7z are unpacked.
                // Any other name leaves the result null and keeps the copied file.
                when {
                    mifestName.endsWith(".zip") -> batch_result = extractArchive(pathFlag, ZipFile::class.java, ZipArchiveEntry::class.java, path)
                    mifestName.endsWith(".7z") -> batch_result = extractArchive(pathFlag, SevenZFile::class.java, SevenZArchiveEntry::class.java, path)
                }
                // The copied archive is removed only when extraction returned a value, "noshp"
                // included. When extraction fails, the copy stays on disk.
                if (batch_result != null) {
                    android.util.Log.i("FileUtil", "解压完毕 $batch_result")
                    android.util.Log.i("FileUtil", "删除临时文件 $pathFlag 成功${File(pathFlag).delete()}")
                }
            }
        }
        return batch_result
    }

    /**
     * Entry names are relative to the folder itself, or to the file's parent. Example: with source
     * "/a/b", the file "/a/b/c/d.shp" gives removeLen 5 and the entry "c/d.shp". Only IOException
     * is caught and printed; other exceptions reach the caller.
     */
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
                removeLen = source.path.length + 1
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
                    // Directories from listFilesRecursive become entries too, but only regular
                    // files get content written.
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

    /**
     * Returns the text after the last dot, so "a.tar.gz" gives "gz". A name without a dot comes
     * back whole, and a missing display name gives null.
     */
    @JvmStatic
    fun getFileExtension(activity: MainActivity, uri: Uri): String? {
        val name = getDisplayName(activity, uri)
        val parts = name?.split(".")
        return parts?.get(parts.size - 1)
    }

    /**
     * Reads the display-name column from the first row of the resolver's answer. A null cursor, no
     * rows or no such column all give null.
     */
    fun getDisplayName(context: Context, uri: Uri): String? {
        context.getContentResolver().query(uri, null, null, null, null).use { cursor ->
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndex("_display_name")
                return if (index > -1) cursor.getString(index) else null
            }
            return null
        }
    }

    /**
     * Gives year and month in local time, so imports made in the same month share one folder.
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
        // Any alignment other than LEFT or RIGHT uses the midpoint, with integer division: left 0
        // and right 5 give 2.
        return ((right + left) / 2).toFloat()
    }

    /** Baseline that centers the text vertically on [centerY]. */
    fun getTextBaseline(centerY: Int, paint: Paint): Float {
        val descent = paint.descent()
        // Ascent is negative. With ascent -20 and descent 5 the baseline is centerY + 7.5, which
        // puts the glyph box from -20 to +5 evenly around centerY.
        return centerY - (paint.ascent() + descent) / 2.0f
    }

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * archiveClass must offer a File constructor, getEntries, and getInputStream taking
     * entryClass. Failures in these reflective calls before the try block reach the caller as the
     * declared exceptions.
     */
    fun extractArchive(zipPath: String, archiveClass: Class<*>, entryClass: Class<*>, targetPath: String): String? {
        val file = File(zipPath)
        if (!file.exists()) {
            return null
        }
        val archive = archiveClass.getDeclaredConstructor(File::class.java).newInstance(file) as Closeable
        val entriesMethod = archiveClass.getDeclaredMethod("getEntries")
        val entriesObj = entriesMethod.invoke(archive)
        // getEntries may give an Iterable or an Enumeration; both are turned into a list of
        // entries.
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

        // retPath ends as the last matching data file's folder, and fileName as the last matching data
        // file.
        for (entry in entries) {
            // Directory entries are created right away, in archive order, before any file content
            // is written.
            if (entry.isDirectory) {
                val dir = File("$targetPath/${entry.name}")
                if (!dir.exists())
                    dir.mkdirs()
            } else {
                Log.i("FileUtil", "文件名字: ${File(entry.name).name}")
                // 找到shp文件
                val type = File(entry.name).name
                // Only all-lowercase or all-uppercase suffixes match, so ".Shp" is not taken as a
                // data file. When several match, the last one in entry order wins.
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
                    retPath = "$targetPath/" + (File(entry.name).parent ?: "")
                }
                // Every file entry is queued for extraction, whatever its type.
                fileEntries.add(entry)
            }
        }
        val inputStreamMethod = archiveClass.getDeclaredMethod("getInputStream", entryClass)

        try {
            // The trailing separator stops a sibling such as "/t/dataX" from passing as inside
            // "/t/data". Canonical paths resolve "..", so an entry named "../x" is skipped.
            val targetRoot = File(targetPath).canonicalPath + File.separator
            for (entry in fileEntries) {
                val extractedFileName = entry.name
                // Entries that would be written outside the target folder are skipped
                if (!File("$targetPath/$extractedFileName").canonicalPath.startsWith(targetRoot)) {
                    continue
                }
                val inputStream = inputStreamMethod.invoke(archive, entry) as InputStream
                // An entry's folder is made here, as an archive need not hold a directory entry for it.
                File("$targetPath/$extractedFileName").parentFile?.mkdirs()
                inputStream.use { source ->
                    FileOutputStream("$targetPath/$extractedFileName").use { destination ->
                        source.copyTo(destination, 8192)
                    }
                }
            }
            archive.close()
        } catch (e: Exception) {
            // Any failure while writing closes the archive and returns null. Files written before
            // the failure stay on disk.
            runCatching { archive.close() }
            return null
        }
        // "noshp" means no data file matched. A data file at the archive root gives "/t/" +
        // "/a.shp", that is "/t//a.shp", which is collapsed here to "/t/a.shp".
        return if (fileName == "") "noshp" else "$retPath/$fileName".replace("//", "/")
    }

    /**
     * Walks depth first, with each directory listed ahead of its contents. An empty directory
     * gives an empty list.
     */
    fun listFilesRecursive(directory: File): MutableList<File> {
        val fileList = directory.listFiles()
        if (fileList != null && fileList.size == 0) {
            return mutableListOf()
        }
        val list = mutableListOf<File>()
        for (file in fileList!!) {
            if (!file.isFile) { //将非文件存入list
                list.add(file)
                list.addAll(listFilesRecursive(file)) //递归遍历
            } else {
                list.add(file)
            }
        }
        return list
    }

    fun newCallbackAdapter(callable: () -> Any?): Lazy<Any?> {
        // Kotlin's lazy runs callable once, on the first access to value, guarded by a lock by
        // default, and keeps the result.
        return lazy(callable)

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

    /**
     * A missing property, or one that can't be read because of a SecurityException, gives def
     * without checking its range. A non-numeric value or one outside min..max throws. Example:
     * range 1..10 with value "0" throws.
     */
    fun getLongProperty(name: String, def: Long, min: Long, max: Long): Long {
        val value = try {
            System.getProperty(name)
        } catch (e: SecurityException) {
            null
        }
        if (value == null) return def
        val parsed = value.toLongOrNull()
            ?: throw IllegalStateException("System property '$name' has unrecognized value '$value'")
        if (parsed !in min..max) {
            throw IllegalStateException(
                "System property '$name' should be in range $min..$max, but is '$parsed'"
            )
        }
        return parsed
    }

    /** Bit 4 of [flags] uses 1 as the minimum, bit 8 uses Int.MAX_VALUE as the maximum. */
    fun getIntProperty(name: String, def: Int, min: Int, max: Int, flags: Int): Int {
        // Example: flags 12 sets both bits, so the range becomes 1..Int.MAX_VALUE whatever min and
        // max were passed. Because the range stays within Int, the final toInt keeps the value
        // unchanged.
        val minLong = if ((flags and 4) != 0) 1L else min.toLong()
        val maxLong = if ((flags and 8) != 0) Int.MAX_VALUE.toLong() else max.toLong()
        return getLongProperty(name, def.toLong(), minLong, maxLong).toInt()
    }

}
