/*
 * Base for ECF file records. Each instance fixes its record type at construction from the
 * subclass's tipoRegistro. That type, written in columns 1 to 3, is the record's whole identity
 * for equality, hashing and ordering.
 */
package com.ats.arquivofiscal.ecf.pojo.auxiliar;

import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoRegistroArquivoECF;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;

import javax.persistence.Transient;

public abstract class AbstractRegistroArquivoECF implements RegistroArquivoFiscal<TipoRegistroArquivoECF> {
  private static final long serialVersionUID = 310328657471172510L;
  
  private TipoRegistroArquivoECF tipo;
  
  /**
   * Calls the overridden tipoRegistro before subclass fields are initialized, so implementations
   * must return a constant.
   */
  public AbstractRegistroArquivoECF() {
    setTipo(tipoRegistro());
  }
  
  @CampoArquivoFiscal(tamanho=3, posicaoInicial=1, posicaoFinal=3)
  @Transient
  public TipoRegistroArquivoECF getTipo() {
    return tipo;
  }
  
  public void setTipo(TipoRegistroArquivoECF tipo) {
    this.tipo = tipo;
  }

  @Override
  public abstract TipoRegistroArquivoECF tipoRegistro();
  
  public int compareTo(Object o) {
    //se o objeto não for instancia de AbstractRegistroArquivoECF
    //sempre vai ser menor
    if(!(o instanceof AbstractRegistroArquivoECF)) {
      return -1;
    }
    
    return compareTo((AbstractRegistroArquivoECF)o);
  }

  /**
   * Records of the same type compare as 0. Otherwise the result follows the declaration order of
   * TipoRegistroArquivoECF, so sorting groups records by type.
   */
  public int compareTo(AbstractRegistroArquivoECF o) {
    if(equals(o)) 
      return 0;
    
    return getTipo().compareTo(o.getTipo());
  }

  @Override
  public boolean equals(final Object obj) {
    if(!(obj instanceof AbstractRegistroArquivoECF)) 
      return false;
    
    if(((AbstractRegistroArquivoECF)obj).getTipo() == getTipo()) 
      return true;
    
    return false;
  }

  @Override
  public int hashCode() {
    return getTipo() == null ? 0 : getTipo().hashCode();
  }
}
