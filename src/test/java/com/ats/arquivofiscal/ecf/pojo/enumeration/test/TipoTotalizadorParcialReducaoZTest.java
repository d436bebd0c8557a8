/*
 * Unit tests that pin the text form of TipoTotalizadorParcialReducaoZ codes in both directions.
 * formata builds a code from a type, a sequence and a rate. parse turns a code back into a
 * Totalizador carrying the type, sequence and rate.
 */
package com.ats.arquivofiscal.ecf.pojo.enumeration.test;

import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoTotalizadorParcialReducaoZ;

import java.text.ParseException;

import junit.framework.TestCase;

public class TipoTotalizadorParcialReducaoZTest extends TestCase {

    /**
     * Taxed types (T for ICMS, S for ISSQN) print a two-digit sequence, the letter, and the rate
     * in hundredths as four digits: 1 and 7.15 give 01T0715, and 3 and 12.3 give 03S1230. The
     * other codes print their letter code and a one-digit sequence. Non-fiscal, discount,
     * surcharge and cancellation types print only their fixed code, given zeros here.
     */
    public void testFormata() {
        assertEquals("01T0715", TipoTotalizadorParcialReducaoZ.TRIBUTADO_ICMS.formata(1, 7.15));
        assertEquals("03S1230", TipoTotalizadorParcialReducaoZ.TRIBUTADO_ISSQN.formata(3, 12.3));
        assertEquals("F1", TipoTotalizadorParcialReducaoZ.SUBSTITUICAO_TRIBUTARIA_ICMS.formata(1, 0));
        assertEquals("I3", TipoTotalizadorParcialReducaoZ.ISENTO_ICMS.formata(3, 0));
        assertEquals("N5", TipoTotalizadorParcialReducaoZ.NAO_INCIDENCIA_ICMS.formata(5, 0));
        assertEquals("FS2", TipoTotalizadorParcialReducaoZ.SUBSTITUICAO_TRIBUTARIA_ISSQN.formata(2, 0));
        assertEquals("Is6", TipoTotalizadorParcialReducaoZ.ISENTO_ISSQN.formata(6, 0));
        assertEquals("NS5", TipoTotalizadorParcialReducaoZ.NAO_INCIDENCIA_ISSQN.formata(5, 0));
        assertEquals("OPNF", TipoTotalizadorParcialReducaoZ.OPERACAO_NAO_FISCAL.formata(0, 0));
        assertEquals("DT", TipoTotalizadorParcialReducaoZ.DESCONTO_ICMS.formata(0, 0));
        assertEquals("DS", TipoTotalizadorParcialReducaoZ.DESCONTO_ISSQN.formata(0, 0));
        assertEquals("AT", TipoTotalizadorParcialReducaoZ.ACRESCIMO_ICMS.formata(0, 0));
        assertEquals("AS", TipoTotalizadorParcialReducaoZ.ACRESCIMO_ISSQN.formata(0, 0));
        assertEquals("Can-T", TipoTotalizadorParcialReducaoZ.CANCELAMENTO_ICMS.formata(0, 0));
        assertEquals("Can-S", TipoTotalizadorParcialReducaoZ.CANCELAMENTO_ISSQN.formata(0, 0));
        
    }
    
    /**
     * Null or blank input yields null rather than an exception, while unrecognised text must throw
     * ParseException.
     */
    public void testParse() throws ParseException {
        assertNull(TipoTotalizadorParcialReducaoZ.parse(null));
        assertNull(TipoTotalizadorParcialReducaoZ.parse(""));
        assertNull(TipoTotalizadorParcialReducaoZ.parse("   "));
        
        // The assertNull is never reached when parse throws. fail runs only if parse returns, and
        // the empty catch accepts the expected ParseException.
        try {
            assertNull(TipoTotalizadorParcialReducaoZ.parse("SHAZAM!!!"));
            fail("Aceitou um valor inv\u00e1lido.");
        } catch (ParseException e) {}
        
        //com sequencia e aliquota
        assertParse("01T0715", TipoTotalizadorParcialReducaoZ.TRIBUTADO_ICMS, 1, 7.15); 
        assertParse("03S1230", TipoTotalizadorParcialReducaoZ.TRIBUTADO_ISSQN, 3, 12.3); 
        assertParse("F1", TipoTotalizadorParcialReducaoZ.SUBSTITUICAO_TRIBUTARIA_ICMS, 1, 0); 
        assertParse("I3", TipoTotalizadorParcialReducaoZ.ISENTO_ICMS, 3, 0); 
        assertParse("N5", TipoTotalizadorParcialReducaoZ.NAO_INCIDENCIA_ICMS, 5, 0); 
        assertParse("FS2", TipoTotalizadorParcialReducaoZ.SUBSTITUICAO_TRIBUTARIA_ISSQN, 2, 0); 
        assertParse("Is6", TipoTotalizadorParcialReducaoZ.ISENTO_ISSQN, 6, 0);
        assertParse("NS5", TipoTotalizadorParcialReducaoZ.NAO_INCIDENCIA_ISSQN, 5, 0);
        assertParse("OPNF", TipoTotalizadorParcialReducaoZ.OPERACAO_NAO_FISCAL, 0, 0);
        assertParse("DT", TipoTotalizadorParcialReducaoZ.DESCONTO_ICMS, 0, 0);
        assertParse("DS", TipoTotalizadorParcialReducaoZ.DESCONTO_ISSQN, 0, 0);
        assertParse("AT", TipoTotalizadorParcialReducaoZ.ACRESCIMO_ICMS, 0, 0);
        assertParse("AS", TipoTotalizadorParcialReducaoZ.ACRESCIMO_ISSQN, 0, 0);
        assertParse("Can-T", TipoTotalizadorParcialReducaoZ.CANCELAMENTO_ICMS, 0, 0);
        assertParse("Can-S", TipoTotalizadorParcialReducaoZ.CANCELAMENTO_ISSQN, 0, 0);
        
        //sem sequencia e aliquota
        assertParse("T0700", TipoTotalizadorParcialReducaoZ.TRIBUTADO_ICMS, 1, 7);
        assertParse("S0500", TipoTotalizadorParcialReducaoZ.TRIBUTADO_ISSQN, 1, 5);
        // A three-digit rate is read the same way: 300 hundredths gives 3.
        assertParse("S300", TipoTotalizadorParcialReducaoZ.TRIBUTADO_ISSQN, 1, 3);
        assertParse("F", TipoTotalizadorParcialReducaoZ.SUBSTITUICAO_TRIBUTARIA_ICMS, 1, 0); 
        assertParse("I", TipoTotalizadorParcialReducaoZ.ISENTO_ICMS, 1, 0); 
        assertParse("N", TipoTotalizadorParcialReducaoZ.NAO_INCIDENCIA_ICMS, 1, 0); 
        assertParse("FS", TipoTotalizadorParcialReducaoZ.SUBSTITUICAO_TRIBUTARIA_ISSQN, 1, 0); 
        assertParse("Is", TipoTotalizadorParcialReducaoZ.ISENTO_ISSQN, 1, 0);
        assertParse("NS", TipoTotalizadorParcialReducaoZ.NAO_INCIDENCIA_ISSQN, 1, 0);
    }

    /**
     * Parses stg and checks the type, sequence and rate of the result. It expects a non-null
     * Totalizador, so it is called only with non-blank codes.
     */
    private void assertParse(String stg, TipoTotalizadorParcialReducaoZ tipo, int sequencia, double aliquota) throws ParseException {
        TipoTotalizadorParcialReducaoZ.Totalizador tot = TipoTotalizadorParcialReducaoZ.parse(stg);
        assertEquals(tipo, tot.getTipo());
        assertEquals(sequencia, tot.getSequencia());
        // Boxing both sides selects the Object overload, so the rates compare by Double.equals,
        // exactly and without a tolerance.
        assertEquals((Double)aliquota, (Double)tot.getAliquota());
    }

}
