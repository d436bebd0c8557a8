/*
 * Builder for local service tax records. Its filled form attaches a city, a CNAE code and
 * description, a new id, an ISS, a service list entry and a service, all built from fixed literal
 * values. It extends PersistentBuilder directly, so the description and active-flag methods of
 * ImpostoItemBuilder are not available.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.ListaServico;
import com.ats.basico.model.pojo.imposto.ISS;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.model.util.builder.PersistentBuilder;
import com.ats.framework.util.BigDecimalUtil;

public class ImpostoServicoLocalBuilder<T extends ImpostoServicoLocal, B extends ImpostoServicoLocalBuilder<T, B>> extends PersistentBuilder<T, B> {

    protected ImpostoServicoLocalBuilder(Class<T> classe) {
        super(classe);
    }

    public static <T extends ImpostoServicoLocal, B extends ImpostoServicoLocalBuilder<T, B>> B novoImpostoServicoLocal(Class<T> classe) {
        return (B) new ImpostoServicoLocalBuilder<T, B>(classe);
    }

    public static <T extends ImpostoServicoLocal, B extends ImpostoServicoLocalBuilder<T, B>> B impostoPreenchido(Class<T> classe) {
        // The explicit type arguments fix T and B, so preenchido returns B without a cast.
        return ImpostoServicoLocalBuilder.<T, B>novoImpostoServicoLocal(classe).preenchido();
    }

    public B cidade() {
        this.getPojo().setCidade(CidadeBuilder.cidadePreenchida().constroi());
        return this.getThis();
    }

    public B cnaeLocal() {
        this.getPojo().setCnaeLocal("140100288");
        return this.getThis();
    }

    public B descricaoCnaeLocal() {
        this.getPojo().setDescricaoCnaeLocal("serviço de oficina");
        return this.getThis();
    }

    public B servico() {
        this.getPojo().setServico(ServicoBuilder.servicoPreenchido(Servico.class).constroi());
        return this.getThis();
    }

    public B iss() {
        this.getPojo().setIss(getISS());
        return this.getThis();
    }

    public B listaServico() {
        this.getPojo().setListaServico(getListaServico());
        return this.getThis();
    }

    @Override
    public B preenchido() {
        // The city set here and the one inside listaServico come from separate cidadePreenchida
        // calls.
        return super.preenchido().cidade().cnaeLocal().comNovoId().descricaoCnaeLocal().iss().listaServico().servico();
    }

    /**
     * Builds a fresh ISS on each call with a zero value, a 3 percent rate and a full base. The
     * pojo and its ListaServico each get their own instance, so changing one leaves the other
     * unchanged.
     */
    private ISS getISS() {
        ISS iss = new ISS();
        iss.setValor(BigDecimalUtil.ZERO);
        iss.setAliquota(BigDecimalUtil.percent(3));
        iss.setBasePerc(BigDecimalUtil.percent(100));
        return iss;
    }

    private ListaServico getListaServico() {
        ListaServico listaServico = new ListaServico();
        listaServico.setCidade(CidadeBuilder.cidadePreenchida().constroi());
        listaServico.setCnae(getCnae());
        listaServico.setIss(getISS());
        listaServico.setItemListaServico("serviço de oficina");
        return listaServico;
    }

    /**
     * Uses the same code and description literals as cnaeLocal and descricaoCnaeLocal, so the
     * local values and the list values match.
     */
    private Cnae getCnae() {
        Cnae cnae = new Cnae();
        cnae.setAtivo(true);
        cnae.setCodigoCnae("140100288");
        cnae.setDescricao("serviço de oficina");
        return cnae;
    }

}
