/*
 * Master-detail helper for the income sources of a natural-person registration form. Its rows live
 * in fontesRendas: processaParaExibicao reads them from the FichaCadastralPessoaFisica held by the
 * bean's CadastroPessoaHelperImpl, and processaParaGravacao writes them back there. Each row is
 * validated before it is accepted, and after every item update the salaries are summed into the
 * form's rendaTotal. The bean must be a GenericDialogoManutencaoBean whose helper is a
 * CadastroPessoaHelperImpl, or the casts fail.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.FichaCadastralPessoaFisica;
import com.ats.basico.model.pojo.FonteRenda;
import com.ats.basico.model.pojo.enumeration.TipoAtividade;
import com.ats.basico.view.helper.FonteRendaMestreDetalheHelper;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

public class FonteRendaMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends FichaCadastralPessoaFisica, PojoTabela extends FonteRenda> extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements FonteRendaMestreDetalheHelper<Bean, Pojo, PojoTabela> {

    private static final long serialVersionUID = 8203197605775643204L;
    private Collection<PojoTabela> fontesRendas;

    /**
     * The rules are: a tipoAtividade is required, a contato is required, and the salary must be
     * above zero, with a null salary counted as zero. Empresa and cargo are demanded only for
     * ASSALARIADO, because the falso checks hold the condition that must not be true. The DSL
     * result is applied before the inherited validation runs.
     */
    @Override
    protected void valida() {
        ValidationDSL validationDSL = new ValidationDSL();

        validationDSL
                .naoNulo("Tipo Atividade", getPojoTabela().getTipoAtividade())
                .falso("O preenchimento do campo \"Empresa\" é obrigatório.",
                        getPojoTabela().getTipoAtividade() != null
                        && getPojoTabela().getTipoAtividade().equals(TipoAtividade.ASSALARIADO)
                        && (NullUtil.isEmpty(getPojoTabela().getEmpresa())
                        || (NullUtil.isEmpty(getPojoTabela().getEmpresa()))))
                .naoVazio("Contato/Referência", getPojoTabela().getContato())
                .falso("O preenchimento do campo \"Cargo\" é obrigatório.",
                        getPojoTabela().getTipoAtividade() != null
                        && getPojoTabela().getTipoAtividade().equals(TipoAtividade.ASSALARIADO)
                        && (NullUtil.isEmpty(getPojoTabela().getCargo())
                        || (NullUtil.isEmpty(getPojoTabela().getCargo()))))
                .verdadeiro("O valor do salário deve ser maior que zero.", NullUtil.bigDecimalNotNull(getPojoTabela().getSalario()).compareTo(BigDecimal.ZERO) > 0);

        validationDSL.valida();

        super.valida();
    }

    @Override
    protected void aposAtualizacaoItens() {
        super.aposAtualizacaoItens();

        // Recomputing after each update keeps rendaTotal in step with adds, edits and removals of
        // rows.
        calculaTotalRenda();
    }

    /**
     * Starts from zero and adds each row's salary. For example, rows of 1500 and 800 give a
     * rendaTotal of 2300, and no rows give 0.
     */
    private void calculaTotalRenda() {
        BigDecimal total = new BigDecimal(0);

        for (PojoTabela pojoTabela : NullUtil.collectionNotNull(getItens())) {
            total = total.add(pojoTabela.getSalario());
        }

        ((CadastroPessoaHelperImpl) ((GenericDialogoManutencaoBean) getBean()).getHelper()).getFichaCadastralFisica().setRendaTotal(total);
    }

    @Override
    public void processaParaExibicao() {
        // Raw casts adapt the form's income collection to the PojoTabela type parameter.
        setFontesRendas((Collection<PojoTabela>) (Collection) ((CadastroPessoaHelperImpl) ((GenericDialogoManutencaoBean) getBean()).getHelper()).getFichaCadastralFisica().getFonteRenda());
    }

    @Override
    public void processaParaGravacao() {
        ((CadastroPessoaHelperImpl) ((GenericDialogoManutencaoBean) getBean()).getHelper()).getFichaCadastralFisica().setFonteRenda((Collection) getFontesRendas());
    }

    @Override
    public Collection<PojoTabela> getItens() {
        return getFontesRendas();
    }

    @Override
    public void setItens(Collection<PojoTabela> itens) {
        setFontesRendas(itens);
    }

    public int getDefaultMaximoLinhas() {
        return 2;
    }

    /**
     * Returns true only when a row is being edited, its type is set, and that type is anything
     * other than ASSALARIADO. A null row or a null type gives false.
     */
    public Boolean getTipoAssalariodo() {
        Boolean retorno = false;

        if (getPojoTabela() != null && getPojoTabela().getTipoAtividade() != null && getPojoTabela().getTipoAtividade() != TipoAtividade.ASSALARIADO) {
            retorno = true;
        }

        return retorno;
    }

    /**
     * Lazily creates an empty list, so getItens never returns null even after
     * setFontesRendas(null).
     */
    public Collection<PojoTabela> getFontesRendas() {
        if (fontesRendas == null) {
            fontesRendas = new ArrayList<PojoTabela>();
        }
        return fontesRendas;
    }

    public void setFontesRendas(Collection<PojoTabela> fontesRendas) {
        this.fontesRendas = fontesRendas;
    }

}
