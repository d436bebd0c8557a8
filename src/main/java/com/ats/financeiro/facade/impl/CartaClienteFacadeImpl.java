/*
 * Builds customer notification letters on top of the generic cadastro facade. A letter loaded by
 * id gets the logged-in branch and its logo attached, and CartaVelocityHelperImpl then renders it
 * either into emails or into byte streams for a zip download. Each output has two variants: by
 * documents, which takes a map from client data to that client's documents, and by clients alone,
 * which takes a set. Emails go out through mailService with the logged-in branch as sender, and
 * streams go to zipFileService. The other methods return full lookup lists from BOs that must be
 * injected through the setters.
 */
package com.ats.financeiro.facade.impl;

import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.ClassificacaoClienteBO;
import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.RotaBO;
import com.ats.basico.model.bo.SegmentoBO;
import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.decorator.PessoaMailDecorator;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.financeiro.facade.CartaClienteFacade;
import com.ats.financeiro.model.bo.CartaClienteBO;
import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.EmailCarta;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MailService;
import com.ats.framework.service.util.ZipFileService;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CartaClienteFacadeImpl<Pojo extends CartaCliente> extends
		GenericCadastroFacade<Pojo> implements CartaClienteFacade<Pojo> {

	private static final long serialVersionUID = 1L;

	private ClienteBO<Cliente> clienteBO;
	private FilialBO<Filial> filialBO;
	private SegmentoBO<Segmento> segmentoBO;
	private ClassificacaoClienteBO<ClassificacaoCliente> classificacaoClienteBO;
	private EstadoBO<Estado> estadoBO;
	private CidadeBO<Cidade> cidadeBO;
	private RotaBO<Rota> rotaBO;
	private VendedorBO<Vendedor> vendedorBO;

	// Services
	private MailService mailService;
	private AcessoService<Permissao> acessoService;
	private ZipFileService zipFileService;

	final SimpleDateFormat dataFormatada = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Renders every message first, then sends them in list order. If a send throws, the loop
	 * stops, so the earlier emails have already gone and the later ones are never sent.
	 */
	@Override
	public void enviarEmailPorDocumentos(final Long id,
			final Map<DadoCliente, List<DadoDocumento>> documentos)
			throws Exception {
		final List<EmailCarta> emails = generateMensagemDocumentos(id, documentos);
		for (final EmailCarta email : emails) {
			getMailService().enviar(email.getRemetente(), email.getDestinatario(),
					email.getAssunto(), email.getMensagem());
		}
	}

	/**
	 * Follows the same render-then-send order as the document variant, but uses the
	 * simple-notification template driven only by the set of clients.
	 */
	@Override
	public void enviarEmailPorClientes(final Long id, final Set<DadoCliente> clientes)
			throws Exception {
		final List<EmailCarta> emails = generateMensagemClientes(id, clientes);
		for (final EmailCarta email : emails) {
			getMailService().enviar(email.getRemetente(), email.getDestinatario(),
					email.getAssunto(), email.getMensagem());
		}
	}

	/**
	 * Loads the letter through buscaPeloId so the rendered streams include the branch logo, then
	 * hands the whole list of streams to zipFileService as one multi-file archive.
	 */
	@Override
	public void downloadPorDocumentos(final Long id,
			final Map<DadoCliente, List<DadoDocumento>> documentos)
			throws Exception {
		final CartaCliente carta = buscaPeloId(id);
		final List<ByteArrayOutputStream> listOutputStream = generateZipDocumentos(
				carta, documentos);
		zipFileService.geraZipArquivoMultiplo(listOutputStream);
	}

	@Override
	public void downloadPorClientes(final Long id, final Set<DadoCliente> clientes)
			throws Exception {
		final CartaCliente carta = buscaPeloId(id);
		final List<ByteArrayOutputStream> listOutputStream = generateZipClientes(
				carta, clientes);
		zipFileService.geraZipArquivoMultiplo(listOutputStream);
	}

	/**
	 * The subject is fixed. The sender is the logged-in branch wrapped as a mail person, and the
	 * letter comes from buscaPeloId, so it already carries that branch and its logo when the
	 * template renders.
	 */
	private List<EmailCarta> generateMensagemDocumentos(
			final Long id, final Map<DadoCliente, List<DadoDocumento>> documentos)
			throws Exception {
		final String assunto = "Carta de notificação de pendência";
		final PessoaMailDecorator remetente = new PessoaMailDecorator(getFilialLogada());
		final CartaCliente carta = buscaPeloId(id);
		return CartaVelocityHelperImpl.velocityDocumentosEmails(carta,
						remetente, assunto, documentos);
	}

	private List<EmailCarta> generateMensagemClientes(
			final Long id,
			final Set<DadoCliente> clientes) throws Exception {
		final String assunto = "Carta de notificação simples";
		final PessoaMailDecorator remetente = new PessoaMailDecorator(getFilialLogada());
		final CartaCliente carta = buscaPeloId(id);
		return CartaVelocityHelperImpl.velocityClientesEmails(carta,
				remetente, assunto, clientes);
	}

	/**
	 * Renders one output stream per entry produced by the helper from the letter and the document
	 * map. No zipping happens here.
	 */
	private List<ByteArrayOutputStream> generateZipDocumentos(final CartaCliente carta,
			final Map<DadoCliente, List<DadoDocumento>> documentos)
			throws Exception {
		return CartaVelocityHelperImpl.velocityDocumentos(carta, documentos);
	}

	private List<ByteArrayOutputStream> generateZipClientes(
			final CartaCliente carta, final Set<DadoCliente> clientes)
			throws Exception {
		return CartaVelocityHelperImpl.velocityClientes(carta, clientes);
	}

	/**
	 * Reads the branch from the access service on each call, so the sender always follows the
	 * current session.
	 */
	public Filial getFilialLogada() {
		return getAcessoService().getFilial();
	}

	/**
	 * Overrides the inherited lookup so that every letter returned by this facade has the
	 * logged-in branch and its logo attached before any rendering.
	 */
	@Override
	public CartaCliente buscaPeloId(final Long id) {
		final CartaCliente carta = getBo().buscaPeloId(id);
		carregaLogomarca(carta);
		return carta;
	}

	/**
	 * Puts the logo on the Filial object the access service returned and assigns that object to
	 * the letter. The letter therefore shows the logged-in branch, whatever branch it was stored
	 * with.
	 */
	private void carregaLogomarca(final CartaCliente carta) {
		final Filial filial = getAcessoService().getFilial();
		final Imagem logomarca = getFilialBO().getLogomarca(filial);
		filial.setLogomarca(logomarca);
		carta.setFilial(filial);
	}

	@Override
	public CartaCliente atualiza(final CartaCliente carta) {
		return getCartaClienteBO().atualiza(carta);
	}

	/**
	 * Ignores the argument and returns a new blank CartaCliente. The cast to Pojo is unchecked.
	 */
	@Override
	public Pojo limpa(final Pojo pojo) {
		return (Pojo) new CartaCliente();
	}

	@Override
	public List<CartaCliente> listCartas() {
		return getCartaClienteBO().listCartas();
	}

	@Override
	public List<Segmento> listSegmentos() {
		// The raw List cast lets the BO's list pass as List<Segmento> without a check. The lookup
		// lists below use the same pattern and read their BO fields directly.
		return (List) segmentoBO.buscaTodos();
	}

	@Override
	public List<ClassificacaoCliente> listClassificacoes() {
		return (List) classificacaoClienteBO.buscaTodos();
	}

	@Override
	public List<Estado> listEstados() {
		return (List) estadoBO.buscaTodos();
	}

	@Override
	public List<Cidade> listCidades() {
		return (List) cidadeBO.buscaTodos();
	}

	@Override
	public List<Rota> listRotas() {
		return (List) rotaBO.buscaTodos();
	}

	@Override
	public List<Vendedor> listVendedores() {
		return (List) vendedorBO.buscaTodos();
	}

	public CartaClienteBO<CartaCliente> getCartaClienteBO() {
		// Casting the inherited BO to the raw interface type is checked at runtime, so a BO that
		// is not a CartaClienteBO throws ClassCastException here.
		return (CartaClienteBO<CartaCliente>) getBo();
	}
	
	/**
	 * Unlike the guarded getters in the other facades, these accessors return the field as it is,
	 * null included.
	 */
	public ClienteBO<Cliente> getClienteBO() {
		return this.clienteBO;
	}

	public void setClienteBO(final ClienteBO<Cliente> clienteBO) {
		this.clienteBO = clienteBO;
	}

	public FilialBO<Filial> getFilialBO() {
		return this.filialBO;
	}

	public void setFilialBO(final FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
	
	public SegmentoBO<Segmento> getSegmentoBO() {
		return this.segmentoBO;
	}

	public void setSegmentoBO(final SegmentoBO<Segmento> segmentoBO) {
		this.segmentoBO = segmentoBO;
	}
	
	public ClassificacaoClienteBO<ClassificacaoCliente> getClassificacaoClienteBO() {
		return this.classificacaoClienteBO;
	}
	
	public void setClassificacaoClienteBO(final ClassificacaoClienteBO<ClassificacaoCliente> classificacaoClienteBO) {
		this.classificacaoClienteBO = classificacaoClienteBO;
	}
	
	public EstadoBO<Estado> getEstadoBO() {
		return this.estadoBO;
	}
	
	public void setEstadoBO(final EstadoBO<Estado> estadoBO) {
		this.estadoBO = estadoBO;
	}

	public CidadeBO<Cidade> getCidadeBO() {
		return this.cidadeBO;
	}
	
	public void setCidadeBO(final CidadeBO<Cidade> cidadeBO) {
		this.cidadeBO = cidadeBO;
	}
	
	public RotaBO<Rota> getRotaBO() {
		return this.rotaBO;
	}

	public void setRotaBO(final RotaBO<Rota> rotaBO) {
		this.rotaBO = rotaBO;
	}
	
	public VendedorBO<Vendedor> getVendedorBO() {
		return this.vendedorBO;
	}

	public void setVendedorBO(final VendedorBO<Vendedor> vendedorBO) {
		this.vendedorBO = vendedorBO;
	}
	
	public MailService getMailService() {
		return mailService;
	}

	public void setMailService(final MailService mailService) {
		this.mailService = mailService;
	}

	public ZipFileService getZipFileService() {
		return zipFileService;
	}

	public void setZipFileService(final ZipFileService zipFileService) {
		this.zipFileService = zipFileService;
	}

	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
