/*
 * Adds service tax rates to the item tax builder: PIS and COFINS for entry and exit, plus IRRF and
 * CSLL. PIS and COFINS live in nested objects that are created on first use and updated in place
 * afterwards. IRRF and CSLL are plain values replaced on each call. All rates pass through
 * BigDecimalUtil.percent.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.itemestoque.CofinsProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.basico.model.pojo.itemestoque.PisProduto;
import com.ats.framework.util.BigDecimalUtil;

public class ImpostoServicoBuilder<T extends ImpostoServico, B extends ImpostoServicoBuilder<T, B>> extends ImpostoItemBuilder<T, B> {

    protected ImpostoServicoBuilder(Class<T> classe) {
        super(classe);
    }

    public static <T extends ImpostoServico, B extends ImpostoServicoBuilder<T, B>> B novoImpostoServico(Class<T> classe) {
        return (B) new ImpostoServicoBuilder<T, B>(classe);
    }

    public static <T extends ImpostoServico, B extends ImpostoServicoBuilder<T, B>> B impostoServicoPreenchido(Class<T> classe) {
        return (B) novoImpostoServico(classe).preenchido();
    }

    /**
     * Applies one rate to both entry and exit PIS by chaining the two specific methods;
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
     * Overwrites any earlier IRRF rate directly; unlike PIS, no nested object is involved.
     * aliquotaCsll works the same way.
     */
    public B aliquotaIrrf(Number aliquota) {
        this.getPojo().setAliquotaIrrf(BigDecimalUtil.percent(aliquota));
        return this.getThis();
    }

    public B aliquotaCsll(Number aliquota) {
        this.getPojo().setAliquotaCsll(BigDecimalUtil.percent(aliquota));
        return this.getThis();
    }

    /**
     * Uses the product PIS and COFINS classes. A missing object is created, while an existing one
     * keeps its other fields and only its rate changes.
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
