/*
 * Adds product tax rates to the item tax builder: ICMS entries per origin and destination state,
 * an ECF ICMS rate, and PIS and COFINS rates for entry and exit. The ECF, PIS and COFINS methods
 * create their nested object on first use and later overwrite its rate. aliquotaIcms instead adds
 * a new entry on every call. All rates pass through BigDecimalUtil.percent.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.imposto.ICMS;
import com.ats.basico.model.pojo.itemestoque.CofinsProduto;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.PisProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoST;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.LinkedHashSet;

public class ImpostoProdutoBuilder<T extends ImpostoProduto, B extends ImpostoProdutoBuilder<T, B>> extends ImpostoItemBuilder<T, B> {

    protected ImpostoProdutoBuilder(Class<T> classe) {
        super(classe);
    }

    public static <T extends ImpostoProduto, B extends ImpostoProdutoBuilder<T, B>> B novoImpostoProduto(Class<T> classe) {
        return (B) new ImpostoProdutoBuilder<T, B>(classe);
    }

    public static <T extends ImpostoProduto, B extends ImpostoProdutoBuilder<T, B>> B impostoProdutoPreenchido(Class<T> classe) {
        return (B) novoImpostoProduto(classe).preenchido();
    }
    
    public B comSituacao(SituacaoTributaria situacaoTributaria) {
        this.getPojo().setSituacaoTributaria(situacaoTributaria);
        return this.getThis();
    }

    /**
     * Adds one ICMS entry for a state pair, with TipoST.SEM_ST and a base of BigDecimalUtil.CEM.
     * The set is created lazily as a LinkedHashSet, so entries keep the order they were added.
     */
    public B aliquotaIcms(Estado origem, Estado destino, double aliquota) {
        if (this.getPojo().getValoresICMS() == null) {
            this.getPojo().setValoresICMS(new LinkedHashSet<IcmsGeral>());
        }

        // The check runs after the set is created, so a call that fails here can still leave an
        // empty set on the pojo.
        new ValidationDSL().naoNulo("origem", origem).naoNulo("destino", destino).validaParametros();
        IcmsGeral icms = new IcmsGeral();
        // The temporary id is the negated set size: the first entry gets 0, the second -1, the
        // third -2, so ids stay distinct within the set.
        icms.setId((long) -this.getPojo().getValoresICMS().size());
        icms.setOrigem(origem);
        icms.setDestino(destino);
        icms.setTipoST(TipoST.SEM_ST);
        icms.setBase(BigDecimalUtil.CEM);
        icms.setAliquota(BigDecimalUtil.percent(aliquota));

        this.getPojo().getValoresICMS().add(icms);
        // Setting the back-reference links both sides of the relation.
        icms.setImpostoProduto(getPojo());

        return getThis();
    }

    /**
     * Reuses the existing ECF ICMS object or creates and attaches one, then sets the base and rate
     * and leaves its other fields untouched.
     */
    public B aliquotaIcmsEcf(Number aliquota) {
        ICMS icms = this.getPojo().getAliqIcmsEcf();
        if (icms == null) {
            icms = new ICMS();
            this.getPojo().setAliqIcmsEcf(icms);
        }

        icms.setBasePerc(BigDecimalUtil.CEM);
        icms.setAliquota(BigDecimalUtil.percent(aliquota));
        return this.getThis();
    }

    /**
     * Puts one rate on both PIS entry and exit by chaining the two specific methods;
     * aliquotaCofins does the same for COFINS.
     */
    public B aliquotaPis(Number aliquota) {
        return aliquotaPisEntrada(aliquota).aliquotaPisSaida(aliquota);
    }

    public B aliquotaPisEntrada(Number aliquota) {
        this.getPojo().setPisEntrada(preencheAliquota(this.getPojo().getPisEntrada(), aliquota));
        return this.getThis();
    }

    public B aliquotaPisSaida(Number aliquota) {
        this.getPojo().setPis(preencheAliquota(this.getPojo().getPis(), aliquota));
        return this.getThis();
    }

    public B aliquotaCofins(Number aliquota) {
        return aliquotaCofinsEntrada(aliquota).aliquotaCofinsSaida(aliquota);
    }

    public B aliquotaCofinsEntrada(Number aliquota) {
        this.getPojo().setCofinsEntrada(preencheAliquota(this.getPojo().getCofinsEntrada(), aliquota));
        return this.getThis();
    }

    public B aliquotaCofinsSaida(Number aliquota) {
        this.getPojo().setCofins(preencheAliquota(this.getPojo().getCofins(), aliquota));
        return this.getThis();
    }

    /**
     * The overload is picked by argument type. A null value is replaced by a new object, while an
     * existing one keeps its other fields and only its rate changes.
     */
    private PisProduto preencheAliquota(PisProduto pis, Number aliquota) {
        if (pis == null) {
            pis = new PisProduto();
        }
        pis.setAliquota(BigDecimalUtil.percent(aliquota));
        return pis;
    }

    private CofinsProduto preencheAliquota(CofinsProduto cofins, Number aliquota) {
        if (cofins == null) {
            cofins = new CofinsProduto();
        }
        cofins.setAliquota(BigDecimalUtil.percent(aliquota));
        return cofins;
    }
}
