package dxf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** M17: a DXF export writes each section's elements between SECTION and ENDSEC, in order. */
public class DxfSectionTest {

    @Test
    public void sectionWrapsItsElementsInOrder() {
        DxfSection section = new DxfSection("ENTITIES");
        section.add((DxfElement) () -> new StringBuilder("0\nA\n"));
        section.add((DxfElement) () -> new StringBuilder("0\nB\n"));
        assertEquals("0\nSECTION\n2\nENTITIES\n0\nA\n0\nB\n0\nENDSEC\n", section.toDxf().toString());
    }
}
