// Stand-in for top.zibin.luban.CompressionPredicate of Luban (top.zibin:Luban, not served): says
// whether a source path is to be compressed at all (false hands the source back unchanged).
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
