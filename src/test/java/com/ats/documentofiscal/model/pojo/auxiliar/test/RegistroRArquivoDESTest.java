/*
 * Checks the text rendering of an R record in two tests. The first fills most fields and compares
 * the whole line with EXEMPLO. The second sets only the event date and checks how the line ends.
 */
package com.ats.documentofiscal.model.pojo.auxiliar.test;

import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.util.builder.EnderecoBuilder;
import com.ats.documentofiscal.model.pojo.auxiliar.RegistroRArquivoDES;
import com.ats.documentofiscal.model.pojo.enumeration.ArquivoDESMotivoNaoRetencao;
import com.ats.documentofiscal.model.pojo.enumeration.ArquivoDESSituacaoEspecial;
import com.ats.documentofiscal.model.pojo.enumeration.ArquivoDESTipoRecolhimento;
import com.ats.documentofiscal.model.pojo.enumeration.ArquivoDESTipoSimplesNacional;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;

import java.math.BigDecimal;

public class RegistroRArquivoDESTest extends AbstractRegistroArquivoDESTest<RegistroRArquivoDES> {

    /**
     * Shows the formats used: both 18/11/2014 dates become 18112014, the value 150 stays 150, and
     * the zero rate is written 0.00. Unset fields leave empty slots between pipes. The line ends
     * in a pipe because the last field, the event date, is not set in this test.
     */
    private static final String EXEMPLO = "R|18112014|18112014|1|1||1|1|12345|2|123546|150|150|0.00|2||||Prestador|CATETE|999||BARROCA|3106200||30510-270||||||||||||||||145|545|Teste unitario|";

    /**
     * Valida se o registro preenchido gera a linha do exemplo.
     */
    public void testGeracao() {
        RegistroRArquivoDES reg = new RegistroRArquivoDES();
        reg.setDataPagamento(DateUtil.stringParaData("18/11/2014"));
        reg.setDataEmissao(DateUtil.stringParaData("18/11/2014"));
        reg.setModelo(ModeloNotaFiscal.NF_SERVICO);
        reg.setSerie("1");
        reg.setSituacaoEspecial(ArquivoDESSituacaoEspecial.EXCLUSIVAMENTE_PRESTACAO_SERVICO);
        reg.setMotivoNaoRetido(ArquivoDESMotivoNaoRetencao.NAO_RETIVO);
        reg.setLocalIncidencia("12345");
        reg.setTipoRecolhimentoISSQN(ArquivoDESTipoRecolhimento.NAO_OCORREU_RETENCAO);
        reg.setNumeroDocumento("123546");
        reg.setValorBruto(new BigDecimal(150));
        reg.setValorServico(new BigDecimal(150));
        reg.setAliquota(BigDecimalUtil.ZERO);
        reg.setTipoSimplesNacional(ArquivoDESTipoSimplesNacional.NAO_OPTANTE);
        Pessoa prestador = new Pessoa();
        prestador.setNome("Prestador");
        // The address fields that follow the name Prestador in EXEMPLO come from this builder's
        // filled address, so changing the builder's values breaks the expected line.
        prestador.setEndereco((Endereco) EnderecoBuilder.enderecoPreenchido().constroi());
        reg.setPrestador(prestador);

        reg.setLocalPrestacao("145");
        reg.setPaisPrestacao("545");
        reg.setDescricaoEvento("Teste unitario");
        assertGeracao(EXEMPLO, reg);
    }

    /**
     * The event date, the last field, is written as ddMMyyyy like the other dates.
     */
    public void testGeracaoDataEvento() {
        // Only the event date is set; every other field is left empty.
        RegistroRArquivoDES reg = new RegistroRArquivoDES();
        reg.setDataEvento(DateUtil.stringParaData("18/11/2014"));
        // Unlike EXEMPLO, where the unset event date leaves a trailing pipe, a set date closes the
        // line with no pipe after 18112014.
        assertTrue(getServico().toString(reg).endsWith("|18112014"));
    }
}
