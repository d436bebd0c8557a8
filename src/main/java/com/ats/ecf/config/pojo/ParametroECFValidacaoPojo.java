/*
 * Holds a set of validation settings as a bean that extends PersistentImpl and exposes each one
 * through the ParametroECFValidacao interface. Each setting is a private field with a getter and
 * setter that return and store the value unchanged. There are no checks, defaults or derived
 * values, so callers must validate and null-check. The only JAXB hint in the class is on the
 * clienteAvulso getter, so that property is bound through ClienteXmlAdapter, and no other member
 * here carries an adapter.
 */
package com.ats.ecf.config.pojo;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.service.impl.ClienteXmlAdapter;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.ecf.config.ParametroECFValidacao;
import com.ats.ecf.model.pojo.enumeration.ChequeNenhumVistaAmbos;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.service.config.enumeration.SimNaoPerguntar;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * All twenty-one fields declared here are boxed types, enums or object references, so a new
 * instance holds null in each until its setter runs, and null stays distinct from false or zero.
 */
public class ParametroECFValidacaoPojo extends PersistentImpl implements ParametroECFValidacao {

	/**
	 * Pins the serialized form; changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 2628611965652471456L;

	/**
	 * Boolean flags such as this one may be null, and a caller that writes if
	 * (getAberturaAposReducaoZ()) unboxes it and throws NullPointerException when it was never
	 * set.
	 */
	private Boolean aberturaAposReducaoZ;
	/**
	 * The same enum type backs four settings: this one, the next two and
	 * acaoVendaPrazoClienteDebito. Each is set on its own, and nothing here keeps them consistent
	 * with one another.
	 */
	private PermiteBloqueiaAvisaPedeSenha acaoClienteChequeDevolvido;
	private PermiteBloqueiaAvisaPedeSenha acaoClienteDebito;
	private PermiteBloqueiaAvisaPedeSenha acaoCreditoExcedido;
	private ChequeNenhumVistaAmbos acaoTrocoCheque;
	private PermiteBloqueiaAvisaPedeSenha acaoVendaPrazoClienteDebito;
	private Boolean bloquearProdutoSemEstoque;
	/**
	 * No range check is made, so negative, zero or null values are stored as given.
	 */
	private Integer carencia;
	/**
	 * The setter keeps the reference it receives rather than a copy, so later changes to that
	 * Cliente object show through getClienteAvulso.
	 */
	private Cliente clienteAvulso;
	private Boolean consultaChequeCDL;
	private ContaCaixa contaCaixaPrazo;
	/**
	 * Any Double is accepted, including negative, NaN, infinite or null, and no bound is enforced
	 * here.
	 */
	private Double descontoMaximo;
	private Boolean operadorVendedor;
	private Boolean permitirClienteBloqueado;
	private Boolean permitirDescontoGlobal;
	private Boolean permitirDescontoItem;
	private Boolean solicitarCliente;
	private Boolean solicitarVendedorEncerrar;
	private Boolean solicitarVendedorSecundarioEncerrar;
	/**
	 * Uses a different enum type from the acao fields, so their values are not interchangeable.
	 */
	private SimNaoPerguntar trocoCredito;
	private Boolean verificarFinanceiroTodasFiliais;

	/**
	 * The public no-argument constructor leaves every field null; JAXB needs it to create the
	 * object before it calls the setters.
	 */
	public ParametroECFValidacaoPojo() {
		super();
	}

	@Override
	public Boolean getAberturaAposReducaoZ() {
		return aberturaAposReducaoZ;
	}

	@Override
	public void setAberturaAposReducaoZ(Boolean aberturaAposReducaoZ) {
		this.aberturaAposReducaoZ = aberturaAposReducaoZ;
	}

	@Override
	public PermiteBloqueiaAvisaPedeSenha getAcaoClienteChequeDevolvido() {
		return acaoClienteChequeDevolvido;
	}

	@Override
	public void setAcaoClienteChequeDevolvido(PermiteBloqueiaAvisaPedeSenha acaoClienteChequeDevolvido) {
		this.acaoClienteChequeDevolvido = acaoClienteChequeDevolvido;
	}

	@Override
	public PermiteBloqueiaAvisaPedeSenha getAcaoClienteDebito() {
		return acaoClienteDebito;
	}

	@Override
	public void setAcaoClienteDebito(PermiteBloqueiaAvisaPedeSenha acaoClienteDebito) {
		this.acaoClienteDebito = acaoClienteDebito;
	}

	@Override
	public PermiteBloqueiaAvisaPedeSenha getAcaoCreditoExcedido() {
		return acaoCreditoExcedido;
	}

	@Override
	public void setAcaoCreditoExcedido(PermiteBloqueiaAvisaPedeSenha acaoCreditoExcedido) {
		this.acaoCreditoExcedido = acaoCreditoExcedido;
	}

	@Override
	public ChequeNenhumVistaAmbos getAcaoTrocoCheque() {
		return acaoTrocoCheque;
	}

	@Override
	public void setAcaoTrocoCheque(ChequeNenhumVistaAmbos acaoTrocoCheque) {
		this.acaoTrocoCheque = acaoTrocoCheque;
	}

	@Override
	public PermiteBloqueiaAvisaPedeSenha getAcaoVendaPrazoClienteDebito() {
		return acaoVendaPrazoClienteDebito;
	}

	@Override
	public void setAcaoVendaPrazoClienteDebito(PermiteBloqueiaAvisaPedeSenha acaoVendaPrazoClienteDebito) {
		this.acaoVendaPrazoClienteDebito = acaoVendaPrazoClienteDebito;
	}

	@Override
	public Boolean getBloquearProdutoSemEstoque() {
		return bloquearProdutoSemEstoque;
	}

	@Override
	public void setBloquearProdutoSemEstoque(Boolean bloquearProdutoSemEstoque) {
		this.bloquearProdutoSemEstoque = bloquearProdutoSemEstoque;
	}

	@Override
	public Integer getCarencia() {
		return carencia;
	}

	@Override
	public void setCarencia(Integer carencia) {
		this.carencia = carencia;
	}

	/**
	 * Under JAXB property access, an annotation on the getter applies to the whole clienteAvulso
	 * property, so both marshalling and unmarshalling go through ClienteXmlAdapter, and the setter
	 * needs no annotation.
	 */
	@Override
	@XmlJavaTypeAdapter(ClienteXmlAdapter.class)
	public Cliente getClienteAvulso() {
		return clienteAvulso;
	}

	@Override
	public void setClienteAvulso(Cliente clienteAvulso) {
		this.clienteAvulso = clienteAvulso;
	}

	@Override
	public Boolean getConsultaChequeCDL() {
		return consultaChequeCDL;
	}

	@Override
	public void setConsultaChequeCDL(Boolean consultaChequeCDL) {
		this.consultaChequeCDL = consultaChequeCDL;
	}

	/**
	 * Unlike clienteAvulso, this entity-typed property has no adapter in this class, so JAXB binds
	 * ContaCaixa by whatever mapping that type itself declares.
	 */
	@Override
	public ContaCaixa getContaCaixaPrazo() {
		return contaCaixaPrazo;
	}

	@Override
	public void setContaCaixaPrazo(ContaCaixa contaCaixaPrazo) {
		this.contaCaixaPrazo = contaCaixaPrazo;
	}

	@Override
	public Double getDescontoMaximo() {
		return descontoMaximo;
	}

	@Override
	public void setDescontoMaximo(Double descontoMaximo) {
		this.descontoMaximo = descontoMaximo;
	}

	@Override
	public Boolean getOperadorVendedor() {
		return operadorVendedor;
	}

	@Override
	public void setOperadorVendedor(Boolean operadorVendedor) {
		this.operadorVendedor = operadorVendedor;
	}

	@Override
	public Boolean getPermitirClienteBloqueado() {
		return permitirClienteBloqueado;
	}

	@Override
	public void setPermitirClienteBloqueado(Boolean permitirClienteBloqueado) {
		this.permitirClienteBloqueado = permitirClienteBloqueado;
	}

	@Override
	public Boolean getPermitirDescontoGlobal() {
		return permitirDescontoGlobal;
	}

	@Override
	public void setPermitirDescontoGlobal(Boolean permitirDescontoGlobal) {
		this.permitirDescontoGlobal = permitirDescontoGlobal;
	}

	@Override
	public Boolean getPermitirDescontoItem() {
		return permitirDescontoItem;
	}

	@Override
	public void setPermitirDescontoItem(Boolean permitirDescontoItem) {
		this.permitirDescontoItem = permitirDescontoItem;
	}

	@Override
	public Boolean getSolicitarCliente() {
		return solicitarCliente;
	}

	@Override
	public void setSolicitarCliente(Boolean solicitarCliente) {
		this.solicitarCliente = solicitarCliente;
	}

	@Override
	public Boolean getSolicitarVendedorEncerrar() {
		return solicitarVendedorEncerrar;
	}

	@Override
	public void setSolicitarVendedorEncerrar(Boolean solicitarVendedorEncerrar) {
		this.solicitarVendedorEncerrar = solicitarVendedorEncerrar;
	}

	@Override
	public Boolean getSolicitarVendedorSecundarioEncerrar() {
		return solicitarVendedorSecundarioEncerrar;
	}

	@Override
	public void setSolicitarVendedorSecundarioEncerrar(Boolean solicitarVendedorSecundarioEncerrar) {
		this.solicitarVendedorSecundarioEncerrar = solicitarVendedorSecundarioEncerrar;
	}

	@Override
	public SimNaoPerguntar getTrocoCredito() {
		return trocoCredito;
	}

	@Override
	public void setTrocoCredito(SimNaoPerguntar trocoCredito) {
		this.trocoCredito = trocoCredito;
	}

	@Override
	public Boolean getVerificarFinanceiroTodasFiliais() {
		return verificarFinanceiroTodasFiliais;
	}

	@Override
	public void setVerificarFinanceiroTodasFiliais(Boolean verificarFinanceiroTodasFiliais) {
		this.verificarFinanceiroTodasFiliais = verificarFinanceiroTodasFiliais;
	}

}
