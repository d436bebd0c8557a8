/*
 * Flat row describing one stock movement of a serial number. It holds branch and person codes and
 * names, the item description and reference, the serial, the movement date, a relation id, a
 * movement type as both an Integer and a String, and the document. Every field is a plain value
 * set by callers, and no member derives or checks another.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.util.Date;

public class MovimentoSerieAux {
private String codigoFilial;
private String nomeFilial;
private String codigoPessoa;
private String nomePessoa;
private String descricaoItem;
private String referenciaItem;
private String serial;
/**
 * java.util.Date is mutable and both accessors pass the same instance, so changing the returned
 * object alters this row.
 */
private Date dataMovimento;
/**
 * Wrapper Long, null until set.
 */
private Long idRelMovEstoque;
/**
 * The Integer and the String for the movement type are separate fields, so setting one never
 * updates the other.
 */
private Integer codTipoMovEstoque;
private String tipoMovEstoque;
private String documento;

public String getCodigoFilial() {
	return codigoFilial;
}
public void setCodigoFilial(String codigoFilial) {
	this.codigoFilial = codigoFilial;
}
public String getNomeFilial() {
	return nomeFilial;
}
public void setNomeFilial(String nomeFilial) {
	this.nomeFilial = nomeFilial;
}
public String getCodigoPessoa() {
	return codigoPessoa;
}
public void setCodigoPessoa(String codigoPessoa) {
	this.codigoPessoa = codigoPessoa;
}
public String getNomePessoa() {
	return nomePessoa;
}
public void setNomePessoa(String nomePessoa) {
	this.nomePessoa = nomePessoa;
}
public String getDescricaoItem() {
	return descricaoItem;
}
public void setDescricaoItem(String descricaoItem) {
	this.descricaoItem = descricaoItem;
}
public String getReferenciaItem() {
	return referenciaItem;
}
public void setReferenciaItem(String referenciaItem) {
	this.referenciaItem = referenciaItem;
}
public String getSerial() {
	return serial;
}
public void setSerial(String serial) {
	this.serial = serial;
}
public Date getDataMovimento() {
	return dataMovimento;
}
public void setDataMovimento(Date dataMovimento) {
	this.dataMovimento = dataMovimento;
}

public Long getIdRelMovEstoque() {
	return idRelMovEstoque;
}
public void setIdRelMovEstoque(Long idRelMovEstoque) {
	this.idRelMovEstoque = idRelMovEstoque;
}

public Integer getCodTipoMovEstoque() {
	return codTipoMovEstoque;
}
public void setCodTipoMovEstoque(Integer codTipoMovEstoque) {
	this.codTipoMovEstoque = codTipoMovEstoque;
}
public String getTipoMovEstoque() {
	return tipoMovEstoque;
}
public void setTipoMovEstoque(String tipoMovEstoque) {
	this.tipoMovEstoque = tipoMovEstoque;
}
public String getDocumento() {
	return documento;
}
public void setDocumento(String documento) {
	this.documento = documento;
}

}
