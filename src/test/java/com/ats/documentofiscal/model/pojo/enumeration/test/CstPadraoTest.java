/*
 * Pins down, for eleven CST codes, the five boolean flags that CstPadrao.doCST reports, with one
 * JUnit 3 test method per code. Each method looks up its code, then asserts exigeICMS,
 * exigeICMS_ST, recusaICMS, reduzidoICMS and proibeICMS_ST in that fixed order. The methods share
 * no fields, so they can run in any order. Codes with the same flag profile still get separate
 * methods, so a change to one code's mapping fails only that code's test.
 */
package com.ats.documentofiscal.model.pojo.enumeration.test;

import com.ats.documentofiscal.model.pojo.enumeration.CstPadrao;

import junit.framework.TestCase;

/**
 * Checks the five ICMS flags that CstPadrao reports for each CST code given to doCST.
 */
public class CstPadraoTest extends TestCase {

    /**
     * JUnit 3 calls setUp before every test method; here it only calls the superclass, so each
     * test builds its own CstPadrao through doCST.
     */
    @Override
    protected void setUp() throws Exception {

        super.setUp();

    }

    public void testCst00() {

        // Codes are passed as three-digit strings with a leading zero.
        CstPadrao cstPadrao = CstPadrao.doCST("000");
        assertEquals(true, cstPadrao.exigeICMS());
        assertEquals(false, cstPadrao.exigeICMS_ST());
        assertEquals(false, cstPadrao.recusaICMS());
        assertEquals(false, cstPadrao.reduzidoICMS());
        // 000 both requires ICMS and forbids ICMS ST; the flags are independent, not opposites.
        assertEquals(true, cstPadrao.proibeICMS_ST());
    }

    public void testCst10() {

        // 010 is 000 with ST added: exigeICMS_ST becomes true and proibeICMS_ST becomes false,
        // while the other three flags keep 000's values.
        CstPadrao cstPadrao = CstPadrao.doCST("010");
        assertEquals(true, cstPadrao.exigeICMS());
        assertEquals(true, cstPadrao.exigeICMS_ST());
        assertEquals(false, cstPadrao.recusaICMS());
        assertEquals(false, cstPadrao.reduzidoICMS());
        assertEquals(false, cstPadrao.proibeICMS_ST());
    }

    public void testCst20() {

        // 020 matches 000 in every flag except reduzidoICMS.
        CstPadrao cstPadrao = CstPadrao.doCST("020");
        assertEquals(true, cstPadrao.exigeICMS());
        assertEquals(false, cstPadrao.exigeICMS_ST());
        assertEquals(false, cstPadrao.recusaICMS());
        // 020 and 070 report reduced ICMS.
        assertEquals(true, cstPadrao.reduzidoICMS());
        assertEquals(true, cstPadrao.proibeICMS_ST());
    }

    public void testCst30() {

        CstPadrao cstPadrao = CstPadrao.doCST("030");
        // ICMS refused, as for 040 to 060, but ICMS ST required.
        assertEquals(false, cstPadrao.exigeICMS());
        assertEquals(true, cstPadrao.exigeICMS_ST());
        assertEquals(true, cstPadrao.recusaICMS());
        assertEquals(false, cstPadrao.reduzidoICMS());
        // proibeICMS_ST is false because ST is required here, as it also is for 010 and 070.
        assertEquals(false, cstPadrao.proibeICMS_ST());
    }

    public void testCst40() {

        // 040, 041, 050, 051 and 060 all assert the same five values, so a change to any one of
        // these codes' flags must be made in its own test.
        CstPadrao cstPadrao = CstPadrao.doCST("040");
        assertEquals(false, cstPadrao.exigeICMS());
        assertEquals(false, cstPadrao.exigeICMS_ST());
        assertEquals(true, cstPadrao.recusaICMS());
        assertEquals(false, cstPadrao.reduzidoICMS());
        assertEquals(true, cstPadrao.proibeICMS_ST());
    }

    public void testCst41() {

        CstPadrao cstPadrao = CstPadrao.doCST("041");
        assertEquals(false, cstPadrao.exigeICMS());
        assertEquals(false, cstPadrao.exigeICMS_ST());
        assertEquals(true, cstPadrao.recusaICMS());
        assertEquals(false, cstPadrao.reduzidoICMS());
        assertEquals(true, cstPadrao.proibeICMS_ST());
    }

    public void testCst50() {

        CstPadrao cstPadrao = CstPadrao.doCST("050");
        assertEquals(false, cstPadrao.exigeICMS());
        assertEquals(false, cstPadrao.exigeICMS_ST());
        assertEquals(true, cstPadrao.recusaICMS());
        assertEquals(false, cstPadrao.reduzidoICMS());
        assertEquals(true, cstPadrao.proibeICMS_ST());
    }

    public void testCst51() {

        CstPadrao cstPadrao = CstPadrao.doCST("051");
        assertEquals(false, cstPadrao.exigeICMS());
        assertEquals(false, cstPadrao.exigeICMS_ST());
        assertEquals(true, cstPadrao.recusaICMS());
        assertEquals(false, cstPadrao.reduzidoICMS());
        assertEquals(true, cstPadrao.proibeICMS_ST());
    }

    public void testCst60() {

        CstPadrao cstPadrao = CstPadrao.doCST("060");
        assertEquals(false, cstPadrao.exigeICMS());
        assertEquals(false, cstPadrao.exigeICMS_ST());
        assertEquals(true, cstPadrao.recusaICMS());
        assertEquals(false, cstPadrao.reduzidoICMS());
        assertEquals(true, cstPadrao.proibeICMS_ST());
    }

    public void testCst70() {

        // 070 matches 010 in every flag except reduzidoICMS, just as 020 matches 000 except for
        // that flag.
        CstPadrao cstPadrao = CstPadrao.doCST("070");
        // Like 010, requiring ICMS ST goes with proibeICMS_ST being false.
        assertEquals(true, cstPadrao.exigeICMS());
        assertEquals(true, cstPadrao.exigeICMS_ST());
        assertEquals(false, cstPadrao.recusaICMS());
        assertEquals(true, cstPadrao.reduzidoICMS());
        assertEquals(false, cstPadrao.proibeICMS_ST());
    }

    public void testCst90() {

        // 090 reports every flag false: nothing required, refused, reduced or forbidden.
        CstPadrao cstPadrao = CstPadrao.doCST("090");
        // Among the tested codes, 090 is the only one where exigeICMS and recusaICMS are both
        // false; every other code has exactly one of them true.
        assertEquals(false, cstPadrao.exigeICMS());
        assertEquals(false, cstPadrao.exigeICMS_ST());
        assertEquals(false, cstPadrao.recusaICMS());
        assertEquals(false, cstPadrao.reduzidoICMS());
        assertEquals(false, cstPadrao.proibeICMS_ST());
    }

}
