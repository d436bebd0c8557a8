/*
 * Represents one node of a DRE structure: a temporary id, an OperacaoDRE type, an OrigemDRE
 * origin, a code, a name and child nodes of the same type. Together the nodes form a tree through
 * the itens list.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.enumeration.OperacaoDRE;
import com.ats.financeiro.model.pojo.enumeration.OrigemDRE;

import java.util.List;

public class NivelDRE {
  /**
   * Typed as a nullable Integer set by callers, and not generated here.
   */
  private Integer tempId;
  private OperacaoDRE tipo;
  private OrigemDRE origem;
  private String codigo;
  private String nome;
  /**
   * Stays null until set, so leaf nodes may report null rather than an empty list. Nothing here
   * prevents a node from being added beneath itself, so code that walks the tree relies on callers
   * building it without cycles.
   */
  private List<NivelDRE> itens;
  
  public Integer getTempId() {
    return tempId;
  }
  public void setTempId(Integer tempId) {
    this.tempId = tempId;
  }
  public OperacaoDRE getTipo() {
    return tipo;
  }
  public void setTipo(OperacaoDRE tipo) {
    this.tipo = tipo;
  }
  public OrigemDRE getOrigem() {
    return origem;
  }
  public void setOrigem(OrigemDRE origem) {
    this.origem = origem;
  }
  public String getCodigo() {
    return codigo;
  }
  public void setCodigo(String codigo) {
    this.codigo = codigo;
  }
  public String getNome() {
    return nome;
  }
  public void setNome(String nome) {
    this.nome = nome;
  }
  public List<NivelDRE> getItens() {
    return itens;
  }
  public void setItens(List<NivelDRE> itens) {
    this.itens = itens;
  }
  
  
  
}
