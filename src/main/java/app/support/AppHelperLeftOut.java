package app.support;

// Left out of the build: library-internal code that R8 had merged into AppHelper.java (no job reaches it,
// and the library it belongs to is not on the class path). It stands here verbatim, as it was in the first
// commit; compile-excludes.txt names this file.
final class AppHelperLeftOut {
    // AppHelper.java, first commit line 174
    /**
     * Builds a new v7.a on every call.
     */
    @Override
    public Object k(c7.u_2 definitionCompare) {
        u7.f_2 configDef = (u7.f_2) definitionCompare.d(u7.f_2.class);
        return new v7.a();
    }

}
