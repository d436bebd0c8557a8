/*
 * Exercises TipoLancamentoBancoBOImpl.inclui with a mocked DAO and access service. The first case
 * uses a type that generates accounting entries and has a ContaContabil, under a license holding
 * the "JCB" system; the second uses a type with neither, under a license with an empty system map.
 * Both tests script the same set of single calls (duplicate-description check, license lookup,
 * validation, insert). A test passes when inclui returns without throwing and makes no call
 * outside that script.
 */
package com.ats.financeiro.service.impl.test;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.financeiro.model.bo.impl.TipoLancamentoBancoBOImpl;
import com.ats.financeiro.model.dao.TipoLancamentoBancoDAO;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.util.ListaMensagens;
import com.ats.senha.pojo.auxiliar.InformacaoSistema;
import com.ats.senha.pojo.auxiliar.SenhaSistema;

import java.util.HashMap;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class TipoLancamentoBancoBOTest extends TestCase {
    private Mockery mockery;
    private TipoLancamentoBancoBOImpl<TipoLancamentoBanco> bo;
    private TipoLancamentoBancoDAO<TipoLancamentoBanco> tipoLancamentoBancoDAO;
    private AcessoService<Permissao> acessoService;

    @Override
    protected void setUp() throws Exception {
        super.setUp();

        mockery = new Mockery();

        // The BO is built directly and given the mocks through setters, so every DAO and access
        // call it makes must match the expectations of the running test.
        bo = new TipoLancamentoBancoBOImpl<TipoLancamentoBanco>();
        tipoLancamentoBancoDAO = mockery.mock(TipoLancamentoBancoDAO.class);
        acessoService = mockery.mock(AcessoService.class);

        bo.setDao(tipoLancamentoBancoDAO);
        bo.setAcessoService(acessoService);
    }

    public void testIncluiObrigaContaContabil() {
        final TipoLancamentoBanco pojo = criaTipoLancBancoComContaContabil();
        mockery.checking(new Expectations() {
            {
                // isDescricaoRepetida answers false, meaning no duplicate description, and valida
                // returns an empty ListaMensagens, that is, no validation messages.
                oneOf(tipoLancamentoBancoDAO).isDescricaoRepetida(with(any(TipoLancamentoBanco.class)));
                will(returnValue(false));

                // The returned license contains the "JCB" entry, which matches a pojo that has
                // gerarMovimentoContabil true and a ContaContabil set.
                oneOf(acessoService).getLicencaUso();
                will(returnValue(retornaSenhaComContabilidade()));

                oneOf(tipoLancamentoBancoDAO).valida(with(any(TipoLancamentoBanco.class)));
                will(returnValue(new ListaMensagens()));

                oneOf(tipoLancamentoBancoDAO).inclui(with(any(TipoLancamentoBanco.class)));
                will(returnValue(new Long(1)));
            }
        });

        // No assertion follows, because jMock throws on any call not scripted above, and inclui
        // itself must not throw.
        bo.inclui(pojo);
    }

    public void testIncluiNaoObrigaContaContabil() {
        final TipoLancamentoBanco pojo = criaTipoLancBancoSemContaContabil();
        mockery.checking(new Expectations() {
            {
                oneOf(tipoLancamentoBancoDAO).isDescricaoRepetida(with(any(TipoLancamentoBanco.class)));
                will(returnValue(false));

                // Here the license has an empty system map, and the pojo neither generates
                // accounting entries nor has a ContaContabil. The same DAO calls are scripted as
                // in the previous test.
                oneOf(acessoService).getLicencaUso();
                will(returnValue(retornaSenhaSemContabilidade()));

                oneOf(tipoLancamentoBancoDAO).valida(with(any(TipoLancamentoBanco.class)));
                will(returnValue(new ListaMensagens()));

                oneOf(tipoLancamentoBancoDAO).inclui(with(any(TipoLancamentoBanco.class)));
                will(returnValue(new Long(1)));
            }
        });

        bo.inclui(pojo);
    }

    /**
     * Differs from retornaSenhaSemContabilidade only by the entry under key "JCB"; the
     * InformacaoSistema value keeps its defaults.
     */
    protected SenhaSistema retornaSenhaComContabilidade() {
        SenhaSistema senha = new SenhaSistema();
        senha.setSistemas(new HashMap<String, InformacaoSistema>());
        senha.getSistemas().put("JCB", new InformacaoSistema());
        return senha;
    }

    protected SenhaSistema retornaSenhaSemContabilidade() {
        SenhaSistema senha = new SenhaSistema();
        senha.setSistemas(new HashMap<String, InformacaoSistema>());
        return senha;
    }

    /**
     * Both builders share the description and NUNCA for cash account and cost center, so the two
     * tests differ only in gerarMovimentoContabil and ContaContabil.
     */
    private TipoLancamentoBanco criaTipoLancBancoComContaContabil() {
        TipoLancamentoBanco pojo = new TipoLancamentoBanco();
        pojo.setDescricao("Teste unitário");
        pojo.setInformaContaCaixa(NuncaSempreOpcional.NUNCA);
        pojo.setInformaCentroCusto(NuncaSempreOpcional.NUNCA);
        pojo.setGerarMovimentoContabil(true);
        pojo.setContaContabil(new ContaContabil());

        return pojo;
    }

    private TipoLancamentoBanco criaTipoLancBancoSemContaContabil() {
        TipoLancamentoBanco pojo = new TipoLancamentoBanco();
        pojo.setDescricao("Teste unitário");
        pojo.setInformaContaCaixa(NuncaSempreOpcional.NUNCA);
        pojo.setInformaCentroCusto(NuncaSempreOpcional.NUNCA);
        pojo.setGerarMovimentoContabil(false);
        pojo.setContaContabil(null);

        return pojo;
    }
}
