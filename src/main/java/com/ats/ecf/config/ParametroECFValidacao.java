/*
 * Declares the sales validation rules of the ECF group as getter and setter pairs, each getter
 * carrying @ParameterProperty. Most entries are Boolean switches, and the others hold a
 * PermiteBloqueiaAvisaPedeSenha, SimNaoPerguntar or ChequeNenhumVistaAmbos choice, a number, or an
 * entity. Some getters give a short key in nome or a textual default in valorDefault. The two
 * entity getters name a bean in boPersistent. The class-level @Transactional(readOnly = false)
 * makes calls made through a Spring proxy run in a read-write transaction.
 */
package com.ats.ecf.config;

import com.ats.basico.model.pojo.Cliente;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.ecf.model.pojo.enumeration.ChequeNenhumVistaAmbos;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.service.config.enumeration.SimNaoPerguntar;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "ecf.validacao")
@Transactional(readOnly = false)
public interface ParametroECFValidacao {

  @ParameterProperty(nome = "bloqProdSemEstq")
  public Boolean getBloquearProdutoSemEstoque();

  public void setBloquearProdutoSemEstoque(Boolean bloquearProdutoSemEstoque);

  @ParameterProperty(nome = "permiteCliBloq")
  public Boolean getPermitirClienteBloqueado();

  public void setPermitirClienteBloqueado(Boolean permitirClienteBloqueado);

  @ParameterProperty(nome = "permiteDescItem")
  public Boolean getPermitirDescontoItem();

  public void setPermitirDescontoItem(Boolean permitirDescontoItem);

  @ParameterProperty(nome = "permiteDescGlobal")
  public Boolean getPermitirDescontoGlobal();

  public void setPermitirDescontoGlobal(Boolean permitirDescontoGlobal);

  @ParameterProperty(nome = "solicitaVendedor")
  public Boolean getSolicitarVendedorEncerrar();

  public void setSolicitarVendedorEncerrar(Boolean solicitarVendedorEncerrar);

  @ParameterProperty(nome = "solicitaVendedor2")
  public Boolean getSolicitarVendedorSecundarioEncerrar();

  public void setSolicitarVendedorSecundarioEncerrar(Boolean solicitarVendedorSecundarioEncerrar);

  @ParameterProperty(nome = "operadorVendedor")
  public Boolean getOperadorVendedor();

  public void setOperadorVendedor(Boolean operadorVendedor);

  /**
   * No key is set here, and the default is written as the text "true" for a Boolean property.
   */
  @ParameterProperty(valorDefault = "true")
  public Boolean getSolicitarCliente();

  public void setSolicitarCliente(Boolean solicitarCliente);

  /**
   * This is stored as an entity reference: tipo PERSISTENT with boPersistent clienteBO names the
   * bean for this Cliente, unlike the plain values around it.
   */
  @ParameterProperty(tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "clienteBO")
  public Cliente getClienteAvulso();

  public void setClienteAvulso(Cliente clienteAvulso);

  @ParameterProperty(nome = "aberturaAposRZ")
  public Boolean getAberturaAposReducaoZ();

  public void setAberturaAposReducaoZ(Boolean aberturaAposReducaoZ);

  @ParameterProperty(nome = "verifFinTodasFil")
  public Boolean getVerificarFinanceiroTodasFiliais();

  public void setVerificarFinanceiroTodasFiliais(Boolean verificarFinanceiroTodasFiliais);

  @ParameterProperty(nome = "acaoClienteDebito")
  public PermiteBloqueiaAvisaPedeSenha getAcaoClienteDebito();

  public void setAcaoClienteDebito(PermiteBloqueiaAvisaPedeSenha acaoClienteDebito);

  /**
   * The four PermiteBloqueiaAvisaPedeSenha settings have different defaults. creditoExcedido
   * defaults to PERMITE, acaoClienteChDevol and acaoVdPrzCliDebito default to PEDE_SENHA, and
   * acaoClienteDebito declares none. Each default is written as the text of a constant name.
   */
  @ParameterProperty(nome = "creditoExcedido", valorDefault = "PERMITE")
  public PermiteBloqueiaAvisaPedeSenha getAcaoCreditoExcedido();

  public void setAcaoCreditoExcedido(PermiteBloqueiaAvisaPedeSenha acaoCreditoExcedido);

  @ParameterProperty(nome = "acaoClienteChDevol", valorDefault = "PEDE_SENHA")
  public PermiteBloqueiaAvisaPedeSenha getAcaoClienteChequeDevolvido();

  public void setAcaoClienteChequeDevolvido(PermiteBloqueiaAvisaPedeSenha acaoClienteChequeDevolvido);

  /**
   * The default NAO names a SimNaoPerguntar constant, while acaoTrocoCheque below also defaults to
   * NAO but in the ChequeNenhumVistaAmbos enum.
   */
  @ParameterProperty(valorDefault = "NAO")
  public SimNaoPerguntar getTrocoCredito();

  public void setTrocoCredito(SimNaoPerguntar trocoCredito);

  @ParameterProperty
  public Boolean getConsultaChequeCDL();

  public void setConsultaChequeCDL(Boolean consultaChequeCDL);

  /**
   * This Double declares no key and no default, and no range is declared for the discount.
   */
  @ParameterProperty
  public Double getDescontoMaximo();

  public void setDescontoMaximo(Double descontoMaximo);

  @ParameterProperty(valorDefault = "NAO")
  public ChequeNenhumVistaAmbos getAcaoTrocoCheque();

  public void setAcaoTrocoCheque(ChequeNenhumVistaAmbos acaoTrocoCheque);

  /**
   * This is another entity reference, tied to the bean named contaCaixaBO.
   */
  @ParameterProperty(tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
  public ContaCaixa getContaCaixaPrazo();

  public void setContaCaixaPrazo(ContaCaixa contaCaixaPrazo);

  @ParameterProperty(nome = "acaoVdPrzCliDebito", valorDefault = "PEDE_SENHA")
  public PermiteBloqueiaAvisaPedeSenha getAcaoVendaPrazoClienteDebito();

  public void setAcaoVendaPrazoClienteDebito(PermiteBloqueiaAvisaPedeSenha acaoVendaPrazoClienteDebito);

  /**
   * This Integer declares no key and no default, and no unit is declared for it here.
   */
  @ParameterProperty
  public Integer getCarencia();

  public void setCarencia(Integer carencia);

}
