/*
 * Adapts one stored target object to several callback interfaces. Each method casts the target to
 * the type that the integer kind selects and hands the event, block or response to a static method
 * of that type. Methods without a switch cast target to a single type whatever kind holds, so
 * target and kind must agree; a mismatch ends in a ClassCastException.
 */
package compat.permission;

// Left out of the build: library-internal code that R8 had merged into DispatchHandler.java (no job reaches it,
// and the library it belongs to is not on the class path). It stands here verbatim, as it was in the first
// commit; compile-excludes.txt names this file.
final class DispatchHandlerLeftOut {
    // DispatchHandler.java, first commit line 31
import org.apache.commons.compress.compressors.lz77support.AbstractLZ77CompressorInputStream;
import org.apache.commons.compress.compressors.lz77support.LZ77Compressor;
import org.apache.commons.compress.compressors.snappy.FramedSnappyCompressorInputStream;
import org.apache.commons.compress.compressors.snappy.SnappyCompressorOutputStream;
import org.apache.commons.compress.utils.ByteUtils;
import org.apache.hc.core5.http.ClassicHttpResponse;
    // DispatchHandler.java, first commit line 61
    @Override
    public void credentialChanged(Credential.CredentialChangedEvent credentialChangedEvent) {
        // Only kind 3 casts target to o_2; any other value, including an unexpected one, casts it
        // to CertificateCredential.
        switch (kind) {
            case 3:
                com.esri.arcgisruntime.internal.io.handler.request.o_2
                        .a((com.esri.arcgisruntime.internal.io.handler.request.o_2) target,
                                credentialChangedEvent);
                break;
            default:
                CertificateCredential.a((CertificateCredential) target, credentialChangedEvent);
                break;
        }
    }

    /**
     * There is no kind check, so target must be a d_2 whenever this is called.
     */
    @Override
    public void kmlTourStatusChanged(KmlTourStatusChangedEvent kmlTourStatusChangedEvent) {
        com.esri.arcgisruntime.internal.ogc.kml.d_2
                .a((com.esri.arcgisruntime.internal.ogc.kml.d_2) target, kmlTourStatusChangedEvent);
    }

    @Override
    public void a(com.esri.arcgisruntime.internal.io.handler.request.o_2.a requestEvent) {
        com.esri.arcgisruntime.internal.security.j_2
                .d((com.esri.arcgisruntime.internal.security.j_2) target, requestEvent);
    }

    @Override
    public int getAsByte() throws IOException {
        // Kind 12 reads one byte straight from the LZ77 input stream. Any other kind reads through
        // FramedSnappyCompressorInputStream.f, and either int result is returned unchanged.
        switch (kind) {
            case 12:
                return ((AbstractLZ77CompressorInputStream) target).readOneByte();
            default:
                return FramedSnappyCompressorInputStream.f(
                        (FramedSnappyCompressorInputStream) target);
        }
    }

    /**
     * Each block the LZ77 compressor emits goes to the Snappy output stream held in target.
     */
    @Override
    public void accept(LZ77Compressor.Block block) throws IOException {
        SnappyCompressorOutputStream.f((SnappyCompressorOutputStream) target, block);
    }

    @Override
    public void a(ClassicHttpResponse classicHttpResponse) {
        // Kind 2 treats target as an array of responses; every other kind casts it to the util
        // type a.
        switch (kind) {
            case 2:
                com.esri.arcgisruntime.internal.io.handler.request.l_2
                        .b((ClassicHttpResponse[]) target, classicHttpResponse);
                break;
            default:
                com.esri.arcgisruntime.internal.io.util.a.a(
                        (com.esri.arcgisruntime.internal.io.util.a) target, classicHttpResponse);
                break;
        }
    }

}
