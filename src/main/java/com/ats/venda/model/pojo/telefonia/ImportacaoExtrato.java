/*
 * Records one imported statement spreadsheet: when and by whom it was imported, its file name, MD5
 * and statement type. It holds the price and commission items parsed from it. Both item
 * collections are mapped by a back reference on the item side and cascade every operation from the
 * import, with orphan deletion. It points to its CicloImportacao through a foreign key of its own.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.enumeration.TipoExtrato;

import java.util.Collection;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.annotations.Cascade;

@Entity
public class ImportacaoExtrato extends PersistentImpl {

    private CicloImportacao cicloImportacao;
    private Date dataImportacao;
    private String MD5;
    private String nomePlanilha;
    private Usuario usuario;
    private TipoExtrato tipoExtrato;
    private Collection<ItemExtratoPrice> colecaoItemPrice;
    private Collection<ItemExtratoComissao> colecaoItemComissao;

    @XmlTransient
    @OneToOne
    @JoinColumn(name = "cicloimportacao_id")
    public CicloImportacao getCicloImportacao() {
	return cicloImportacao;
    }

    public void setCicloImportacao(CicloImportacao cicloImportacao) {
	this.cicloImportacao = cicloImportacao;
    }

    public Date getDataImportacao() {
	return dataImportacao;
    }

    public void setDataImportacao(Date dataImportacao) {
	this.dataImportacao = dataImportacao;
    }

    /**
     * No unique constraint is mapped, so two imports with the same MD5 can both be stored.
     */
    public String getMD5() {
	return MD5;
    }

    public void setMD5(String md5) {
	MD5 = md5;
    }

    public String getNomePlanilha() {
	return nomePlanilha;
    }

    public void setNomePlanilha(String nomePlanilha) {
	this.nomePlanilha = nomePlanilha;
    }

    /**
     * Loaded eagerly, the JPA default for a one-to-one without a fetch attribute.
     */
    @OneToOne
    @JoinColumn(name = "usuario_id")
    public Usuario getUsuario() {
	return usuario;
    }

    public void setUsuario(Usuario usuario) {
	this.usuario = usuario;
    }

    public TipoExtrato getTipoExtrato() {
	return tipoExtrato;
    }

    public void setTipoExtrato(TipoExtrato tipoextrato) {
	this.tipoExtrato = tipoextrato;
    }

    /**
     * The item's importacaoExtratoPrice field owns the foreign key, so an item must reference this
     * import to be linked. DELETE_ORPHAN deletes an item that is removed from this collection; the
     * commission collection below works the same way.
     */
    @OneToMany(mappedBy = "importacaoExtratoPrice", fetch = FetchType.LAZY)
    @Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    public Collection<ItemExtratoPrice> getColecaoItemPrice() {
	return colecaoItemPrice;
    }

    public void setColecaoItemPrice(Collection<ItemExtratoPrice> colecaoItemPrice) {
	this.colecaoItemPrice = colecaoItemPrice;
    }

    @OneToMany(mappedBy = "importacaoExtratoComissao", fetch = FetchType.LAZY)
    @Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    public Collection<ItemExtratoComissao> getColecaoItemComissao() {
	return colecaoItemComissao;
    }

    public void setColecaoItemComissao(Collection<ItemExtratoComissao> colecaoItemComissao) {
	this.colecaoItemComissao = colecaoItemComissao;
    }

}
