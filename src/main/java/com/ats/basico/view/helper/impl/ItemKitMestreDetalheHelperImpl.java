/*
 * Backs the kit edit screen's component grid, where each row (PojoTabela) is one kit item checked
 * against the kit (Pojo) before it is accepted. valida gathers a kit-parent conflict check and the
 * row's field rules into a single message list. Flag methods tell the view whether the chosen item
 * uses a grade or is a service, and turn off consulting and altering rows. The grade and kit BOs
 * come in through setters, and their getters throw ConfigurationException if they were never set.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.KitBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.ItemKit;
import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.view.helper.ItemKitMestreDetalheHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

public class ItemKitMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends Kit, PojoTabela extends ItemKit>
        extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
        implements ItemKitMestreDetalheHelper<Bean, Pojo, PojoTabela> {
    
    private static final long serialVersionUID = 5832341113635022093L;
    
    /**
     * Objeto de negocios para Grade.
     */
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    
    /**
     * Objeto de negocios para Kit.
     */
    private KitBO<Kit> kitBO;
    
    /**
     * A null grade returns null without calling the BO, so an unset grade BO only fails once a
     * real grade is described.
     */
    public String descreveGrade(RelacionamentoGrade grade) {
        if (grade != null) {
            return this.getRelacionamentoGradeBO().getDescricao(grade);
        } else {
            return null;
        }
    }
    
    @Override
    public void processaParaExibicao() {
        // The reset runs before the superclass prepares the display, so that preparation starts
        // from cleared master-detail state.
        this.resetaMestreDetalhe();
        super.processaParaExibicao();
    }
    
    @Override
    protected void valida() {
        // Errors from the kit-parent check below go into msg, which is handed to the DSL through
        // adiciona, so valida reports them together with the field rules.
        ListaMensagens msg = new ListaMensagens();
        
        // Verifica se item na tabela ja foi adicionado como item pai. 
        if (this.getPojoTabela().getItem() != null
                && this.getKitBO().isExisteItemPai(this.getPojoTabela().getItem())) {
            // For an item with code 10 and description Parafuso, the message names it as
            // "10-Parafuso". The DSL then requires item and unit, requires a grade only when the
            // item is a Produto, and rejects a quantity whose double value is 0 (0.00 fails, 0.5
            // passes). It also rejects the row when validaItemPaiNosItensFilhos is true.
            msg.adicionarErro(
                    new StringBuilder("Já existe um kit cadastrado cujo item ")
                    .append(this.getPojoTabela().getItem().getCodigo())
                    .append("-")
                    .append(this.getPojoTabela().getItem().getDescricao())
                    .append(" é o item pai, portando o mesmo não poderá ser componente deste kit.")
                    .toString());
        }
        
        // Validacoes do item.
        new ValidationDSL()
                .naoNulo("Item", this.getPojoTabela().getItem())
                .naoNulo("Unidade", this.getPojoTabela().getUnidade())
                .falso("O preenchimento do campo \"Grade\" é obrigatório.",
                        this.getPojoTabela().getItem() instanceof Produto
                        && this.getPojoTabela().getGrade() == null)
                .verdadeiro("O preenchimento do campo \"Qtde\" é obrigatório.",
                        NullUtil.bigDecimalNotNull(this.getPojoTabela().getQtde()).doubleValue() != 0)
                .falso("Este item foi informado como \"item pai\" do kit e não poderá ser adicionado no grid junto com os demais componentes. Tente marcar o parâmetro \"Faz parte dos itens\".",
                        this.validaItemPaiNosItensFilhos())
                .adiciona(msg).valida();
    }
    
    /**
     * The component grid defaults to a maximum of 8 rows.
     */
    public int getDefaultMaximoLinhas() {
        return 8;
    }
    
    /**
     * Always false, so rows cannot be opened for consultation.
     */
    public boolean isConsultarEnabled() {
        return false;
    }
    
    /**
     * Always false, so rows cannot be altered in place.
     */
    public boolean isAlterarEnabled() {
        return false;
    }
    
    /**
     * Only a Produto whose usaGrade resolves to true gives true; a null item or any non-Produto,
     * such as a Servico, gives false.
     */
    public boolean isItemUsaGrade() {
        if (this.getPojoTabela().getItem() != null) {
            if (!(this.getPojoTabela().getItem() instanceof Produto)) {
                return false;
            } else {
                if (NullUtil.booleanNotNull(((Produto) this.getPojoTabela().getItem()).getUsaGrade())) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Verifica se o item selecionado e um servico ou nao.
     *
     * @return
     */
    public boolean isItemServico() {
        if (this.getPojoTabela().getItem() != null) {
            if (this.getPojoTabela().getItem() instanceof Servico) {
                return true;
            }
        }
        
        
        return false;
    }
    
    /**
     * utilizado para regras de validacao do que foi informado nos itens filhos
     * do kit especificamente comparando o item pai
     *
     * @return
     */
    public boolean validaItemPaiNosItensFilhos() {
        // The name is inverted: true means the row's item is the kit's own parent item, which
        // valida treats as an error.
        boolean validou = false;
        if (((Kit) this.getPojo()).getItemPai() != null && this.getPojoTabela().getItem() != null) {
            // Ids are compared with equals, so two separate instances of the same item match; this
            // needs the parent item's id to be set.
            if (((Kit) this.getPojo()).getItemPai().getId().equals(this.getPojoTabela().getItem().getId())) {
                validou = true;
            }
        }
        return validou;
    }
    
    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }
    
    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (this.relacionamentoGradeBO == null) {
            // Thrown here, a missing injection shows up as a configuration error on first use
            // instead of a NullPointerException.
            throw new ConfigurationException("O BO de relacionamento de grade não informado.");
        }
        return relacionamentoGradeBO;
    }
 
    public void setKitBO(KitBO<Kit> kitBO) {
        this.kitBO = kitBO;
    }
    
    public KitBO<Kit> getKitBO() {
        if (this.kitBO == null) {
            // Thrown here, valida fails with a configuration error when the kit BO was never set.
            throw new ConfigurationException("O BO de Kit não informado.");
        }
        return kitBO;
    }

}
