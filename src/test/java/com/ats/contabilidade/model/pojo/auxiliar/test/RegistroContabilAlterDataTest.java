/*
 * Checks that one fully populated entry is written exactly as the EXEMPLO line, using the
 * inherited assertGeracao.
 */
package com.ats.contabilidade.model.pojo.auxiliar.test;

import com.ats.contabilidade.model.pojo.auxiliar.RegistroContabilAlterData;
import com.ats.contabilidade.model.pojo.enumeration.TipoRegistroArquivoContabilAlterData;
import com.ats.framework.util.DateUtil;

import java.math.BigDecimal;

/**
 * Teste do RegistroContábil.
 * 
 */
public class RegistroContabilAlterDataTest extends AbstractRegistroArquivoContabilAlterDataTest<RegistroContabilAlterData> {

    /**
     * Nine quoted, comma-separated values in annotation-position order. The first and seventh are
     * empty because those fields are set to null below.
     */
    private static final String EXEMPLO =
            "\"\",\"1230\",\"1480\",\"23/01/2014\",\"150\",\"123\",\"\",\"RECEBIMENTO REF A NF Nº 123456\",\"123456\"";

    /**
     * Testa a geração para verificar o formato do arquivo.
     */
    public void testGeracao() {
        RegistroContabilAlterData reg = new RegistroContabilAlterData();
        reg.setCodigoLancamentoAutomatico(null);
        // tipo is not part of the output line, as EXEMPLO shows, but it sets the record's type.
        reg.setTipo(TipoRegistroArquivoContabilAlterData.NOTA_ENTRADA);
        reg.setCodigoContaDebito("1230");
        reg.setCodigoContaCredito("1480");
        reg.setDataLancamento(DateUtil.stringParaData("23/01/2014"));
        // Built from the double 150.0, which is exactly 150, so the expected text is "150".
        reg.setValorLancamento(new BigDecimal(150.0));
        reg.setCodigoCentroCusto("123");
        reg.setCodigoHistoricoPadrao(null);
        reg.setDescricaoHistorico("RECEBIMENTO REF A NF Nº 123456");
        reg.setNumeroDocumento("123456");
        assertGeracao(EXEMPLO, reg);
    }

}
