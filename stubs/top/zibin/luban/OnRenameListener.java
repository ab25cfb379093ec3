// Stand-in for top.zibin.luban.OnRenameListener of Luban (top.zibin:Luban, not served): names the
// compressed file written for a source path.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
