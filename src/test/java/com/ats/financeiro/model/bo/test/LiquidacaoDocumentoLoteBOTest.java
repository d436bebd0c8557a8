/*
 * Unit test of the batch liquidation BO's validation and inclusion. It runs against a real
 * LiquidacaoDocumentoLoteBOImpl whose LiquidacaoDocumentoService is a jMock mock. Each case builds
 * a liquidation that lacks one required part and expects valida or inclui to throw
 * ValidationException; if execution reaches the line after the call, the test fails.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.financeiro.model.bo.impl.LiquidacaoDocumentoLoteBOImpl;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoDocumentoConsulta;
import com.ats.financeiro.service.LiquidacaoDocumentoService;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.CollectionUtil;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiquidacaoDocumentoLoteBOTest extends TestCase {

    private static final Logger logger = LoggerFactory.getLogger(LiquidacaoDocumentoLoteBOTest.class);

    private Mockery mockery;

    private LiquidacaoDocumentoLoteBOImpl<LiquidacaoDocumento> bo;

    private LiquidacaoDocumentoService liquidacaoDocumentoService;

    @Override
    protected void setUp() throws Exception {
        super.setUp();

        // A new Mockery, BO and service mock are created before every test method, so expectations
        // and BO state never carry over from one test to the next.
        mockery = new Mockery();

        bo = new LiquidacaoDocumentoLoteBOImpl<LiquidacaoDocumento>();

        liquidacaoDocumentoService = mockery.mock(LiquidacaoDocumentoService.class);

        bo.setLiquidacaoDocumentoService(liquidacaoDocumentoService);
    }

    public void testValidaPojo() {

        // Both service checks accept any arguments and return null, which leaves the BO's own
        // rules to decide each outcome; atLeast(1) declares that each check is expected to be
        // called one or more times.
        mockery.checking(new Expectations() {

            {
                atLeast(1).of(liquidacaoDocumentoService).validaFormaLiquidacaoLote(with(any(FormaLiquidacao.class)), with(any(String.class)), with(any(String.class)), with(any(TipoDocumentoConsulta.class)));
                will(returnValue(null));

                atLeast(1).of(liquidacaoDocumentoService).validaMovimentoDocumentoLiquidacaoLote(with(any(ListaMensagens.class)), with(any(MovimentoDocumento.class)));
                will(returnValue(null));
            }
        });

        // Testar validacao default do framework
        try {
            // An empty liquidation, with neither formas nor movimentos, must be rejected by the
            // framework's default validation alone.
            LiquidacaoDocumento liq = new LiquidacaoDocumento();

            bo.valida(liq);

            fail("Aceitou liquidação inválida.");
        } catch (ValidationException e) {
            logger.debug("Erro ocorreu conforme o esperado.", e);
        }

        // Testa forma liquidacao lote sem codigo, conta caixa e data
        try {
            LiquidacaoDocumento liq = new LiquidacaoDocumento();

            FormaLiquidacao forma = new FormaLiquidacao();
            // The forma carries only a value of 0.06 and has no codigo, conta caixa or data, and
            // the movimento below has no documento, so more than one rule can reject this case.
            forma.setValor(0.06d);
            liq.setFormasLiquidacao(CollectionUtil.listOf(forma));

            MovimentoDocumento mov = new MovimentoDocumento();
            liq.setMovimentos(CollectionUtil.listOf(mov));

            bo.valida(liq);

            fail("Aceitou liquidação inválida.");
        } catch (ValidationException e) {
            logger.debug("Erro ocorreu conforme o esperado.", e);
        }

        // testa movimento sem documento
        try {
            LiquidacaoDocumento liq = new LiquidacaoDocumento();
            // Formas are present and the only movimento carries no documento.
            liq.setFormasLiquidacao(CollectionUtil.listOf(new FormaLiquidacao()));
            liq.setMovimentos(CollectionUtil.listOf(new MovimentoDocumento()));
            bo.valida(liq);
            fail("Falha, aceitou movimento documento sem documento.");
        } catch (ValidationException e) {
            logger.debug("Exceção lançada conforme esperado.", e);
        }
    }

    public void testIncluiPojo() {
        // One liquidation object serves both cases, so the second case starts from the first one's
        // state and then overwrites movimentos and formas.
        LiquidacaoDocumento liq = new LiquidacaoDocumento();

        // Testa liquidacao sem documentos
        try {
            // Formas are set but movimentos are never set, so inclusion must fail because no
            // documents were given.
            liq.setFormasLiquidacao(CollectionUtil.listOf(new FormaLiquidacao()));
            bo.inclui(liq);
            fail("Falha, aceitou liquidar sem informar documentos.");
        } catch (ValidationException e) {
            logger.debug("Exceção lançada conforme esperado.", e);
        }

        // Testa liquidacao sem formas de liquidacao
        MovimentoDocumento mov = new MovimentoDocumento();
        Documento doc = new Documento();
        mov.setDocumento(doc);
        liq.setMovimentos(CollectionUtil.listOf(mov));
        // Movimentos now hold a documento and formas are reset to null, which leaves the missing
        // formas de liquidação as the only gap.
        liq.setFormasLiquidacao(null);
        try {
            bo.inclui(liq);
            fail("Falha, aceitou liquidar sem informar formas de liquidação.");
        } catch (ValidationException e) {
            logger.debug("Exceção lançada conforme esperado.", e);
        }
    }
}
