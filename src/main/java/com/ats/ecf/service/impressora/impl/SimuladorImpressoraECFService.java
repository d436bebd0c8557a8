/*
 * Simulates a fiscal printer without hardware, keeping a small state in an EstadoSimulador: the
 * receipt number, whether a receipt is open, whether a Z reduction is pending, the CRZ counter and
 * two dates. Every state read goes through getEstadoSimulador, which reloads the whole state from
 * simuladorImpressora.xml when that file exists. Every state change ends with
 * salvaEstadoSimulador, which writes the state back only if the file exists; without the file the
 * state lives in memory for this instance only. Receipts follow the order abreCupom, vendeItem,
 * then fechaCupom or cancelaCupom, and opening, selling and closing refuse to run in the wrong
 * state. Most identity fields and counters return fixed values, printing operations only log, and
 * the methods that produce fiscal files throw UnsupportedOperationException.
 */
package com.ats.ecf.service.impressora.impl;

import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoRegistroArquivoECF;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.ecf.exception.ImpressoraECFException;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.PendenciaImpressaoTEF;
import com.ats.ecf.model.pojo.auxiliar.ECFDadosConsumidor;
import com.ats.ecf.service.impressora.ImpressoraECFService;
import com.ats.ecf.util.MensagemImpressora;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.LogUtil;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.venda.model.pojo.PedidoItem;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementação do serviço de comunicação com a impressora ECF que apenas simula a funcionalidade.
 *
 */
public class SimuladorImpressoraECFService implements ImpressoraECFService {

	private static final Logger logger = Logger.getLogger(SimuladorImpressoraECFService.class);
	
	/**
	 * O número de série do simulador para testes.
	 */
	public static final String SERIAL_SIMULADOR = "ECFTESTE1234567890AB";
	
	/**
	 * O arquivo para armazenamento do status atual do simulador.
	 */
	private static File ARQUIVO_SIMULADOR = new File("simuladorImpressora.xml");
	
	/**
	 * O estado atual do simulador, que será mantido e em memória e gravado em um arquivo XML.
	 */
	private EstadoSimulador estadoSimulador;
	
	/**
	 * O gerador de números usado para simular o número de CF.
	 */
	private GeradorNumerico geradorNumerico;
	
	/**
	 * O XStream usado para serializar.
	 */
	private XStream xStream;
	
	/**
	 * Construtor padrão, carrega o estado inicial do simulador.
	 */
	public SimuladorImpressoraECFService() {
		// Loading the state here makes an unreadable state file fail construction with an
		// exception, instead of failing on the first printer call.
		if(logger.isInfoEnabled()) logger.info("Entrando em SimuladorImpressoraECFService()");
		
		//carrega o estado inicial...
		getEstadoSimulador();
		
		logger.info("Simulador de impressora inicializado.");
	}
	
	/**
	 * Retorna uma instância única do XStream para geração de XML.
	 * 
	 * @return Uma instância única de XStream para uso.
	 */
	private XStream getXStream() {
		// Built lazily on first use and then reused for every read and write of the state file.
		if(xStream == null) {
			xStream = new XStream();
			// Allows deserializing any class under the com.ats packages, which includes
			// EstadoSimulador.
			xStream.allowTypesByWildcard(new String[] { "com.ats.**" });
			// Registers the estadoSimulador alias, so the XML root element uses that short name
			// instead of the fully qualified nested class name.
			xStream.processAnnotations(EstadoSimulador.class);
		}
		
		return xStream;
	}
	
	/**
	 * Recupera o estado do simulador, ou lê o arquivo XML, ou da memória, ou cria um novo. Os seguintes "pré campos"
	 * serão usados na leitura/criação do simulador:
	 * <ul>
	 * <li><b>ARQUIVO_SIMULADOR</b>: O caminho do arquivo XML para leitura.</li>
	 * </ul> 
	 * 
	 * @return O {@link EstadoSimulador} possivelmente carregado do arquivo XML ou da memória.
	 */
	private EstadoSimulador getEstadoSimulador() {
		// When the file exists it is re-read on every call, so edits made to the XML between calls
		// take effect at once. The loaded object replaces the previous in-memory one, and any
		// change not yet saved on the old object is lost. Callers must therefore change the object
		// they got and save it before calling this method again.
		if(ARQUIVO_SIMULADOR.exists()) {
			try (InputStream in = new FileInputStream(ARQUIVO_SIMULADOR)) {
				estadoSimulador = (EstadoSimulador) getXStream().fromXML(in);
			} catch (IOException e) {
				throw new RuntimeIOException("Erro ao abrir o arquivo " + ARQUIVO_SIMULADOR, e);
			}
		} else if(estadoSimulador == null) {
			// Without a file, the first call creates a default state and later calls return that
			// same object, so changes persist only in memory.
			estadoSimulador = new EstadoSimulador();
		}
		
		return estadoSimulador;
	}
	
	/**
	 * Salva o XML com o estado do simulador. Cada alteração imediata irá salvar o arquivo para utilização posterior. Os seguintes "pré campos" serão considerados:
	 * <ul>
	 * <li><b>ARQUIVO_SIMULADOR</b>: O caminho do arquivo XML para gravação. Se este não existir o estado não será gravado em disco.</li>
	 * </ul> 
	 */
	private void salvaEstadoSimulador() {
		// Writing only when the file already exists makes persistence opt-in; without the file,
		// changes stay in the in-memory state alone.
		if(!ARQUIVO_SIMULADOR.exists()) return; //se o arquivo não existe, o estado não é gravado...
		
		try {
			OutputStream out = new FileOutputStream(ARQUIVO_SIMULADOR);
			// Serializes the field estadoSimulador, which is the object most recently returned by
			// getEstadoSimulador, so callers must have changed that same object.
			getXStream().toXML(estadoSimulador, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao gravar o arquivo " + ARQUIVO_SIMULADOR, e);
		}
	}
	
	@Override
	public void abreCupom(ECFDadosConsumidor consumidor) {
		if(logger.isInfoEnabled()) logger.info("Entrando em abreCupom(" + consumidor + ")");
		
		// The pending-Z check runs before the open-receipt check, so when both conditions hold the
		// caller gets REDUCAO_Z_PENDENTE rather than STATUS_INVALIDO.
		validaPermissaoImpressao();
		
		if(getEstadoSimulador().isCupomAberto()) {
			logger.warn("Tentou abrir um cupom com o cupom já aberto para CNPJ/CPF " + (consumidor == null ? "*nenhum*" : consumidor.getCnpjCpf()));
			throw new ImpressoraECFException(MensagemImpressora.STATUS_INVALIDO);
		}
		
		// This second call may reload the file again; the object returned here is the one changed
		// and then saved below.
		EstadoSimulador estado = getEstadoSimulador();
		
		// Example: a fresh state has numeroCupom 0, so the first receipt takes the generator's
		// next value, say 57. The next opening then yields 58 without touching the generator.
		// getGeradorNumerico can throw ConfigurationException only on this branch.
		if(estado.getNumeroCupom() <= 0) { //novo cupom
			estado.setNumeroCupom(getGeradorNumerico().proximo().intValue());
		} else { //cupom já emitido, incrementa...
			estado.setNumeroCupom(estado.getNumeroCupom() + 1);
		}

		// This timestamp is what reducaoZ later reduces to a date to record as the date of the
		// last Z reduction.
		estado.setDataHoraUltimoDocumento(new Date());
		estado.setCupomAberto(true);
		
		salvaEstadoSimulador();
		
		logger.info("Cupom nº " + estado.getNumeroCupom() + " aberto para CNPJ/CPF " + (consumidor == null ? "*nenhum*" : consumidor.getCnpjCpf()));
	}
	
	@Override
	public void cancelaCupom() {
		if(logger.isInfoEnabled()) logger.info("Entrando em cancelaCupom()");
		
		EstadoSimulador estado = getEstadoSimulador();
		// There is no open-receipt check here, so cancelling with nothing open just saves the
		// closed state. numeroCupom is kept, so the next abreCupom increments from it.
		estado.setCupomAberto(false);
		
		salvaEstadoSimulador();
		
		logger.info("Cancelou o cupom " + estado.getNumeroCupom());
	}
	
	@Override
	public void fechaCupom(CupomFiscal ecf) {
		if(logger.isInfoEnabled()) logger.info("Entrando em fechaCupom(" + ecf + ")");
		
		// Closing with no open receipt fails with STATUS_INVALIDO; the CupomFiscal argument is
		// otherwise only logged.
		if(!getEstadoSimulador().isCupomAberto()) {
			logger.warn("Tentou fechar um cupom não aberto.");
			throw new ImpressoraECFException(MensagemImpressora.STATUS_INVALIDO);
		}
		
		// This call may reload the file; the flag is changed on the reloaded object, which is the
		// one salvaEstadoSimulador writes.
		getEstadoSimulador().setCupomAberto(false);
		
		salvaEstadoSimulador();
		
		logger.info("Fechou o cupom.");
	}
	
	@Override
	public int getNumeroCupom() {
		if(logger.isDebugEnabled()) logger.debug("Entrando em getNumeroCupom()");
		return getEstadoSimulador().getNumeroCupom();
	}
	
	@Override
	public boolean isCupomAberto() {
		if(logger.isDebugEnabled()) logger.debug("Entrando em getNumeroCupom()");
		return getEstadoSimulador().isCupomAberto();
	}
	
	@Override
	public boolean isReducaoZPendente() {
		// Within this class the flag is only ever set to false, by reducaoZ; a true value can come
		// only from a state read from the XML file.
		return getEstadoSimulador().isAguardandoRZ();
	}
	
	/**
	 * Accepts every item without any check.
	 */
	@Override
	public void validaItem(PedidoItem item) {
	}
	
	@Override
	public void vendeItem(PedidoItem item) {
		if(logger.isInfoEnabled()) logger.info("Entrando em vendeItem(" + item + ")");
		
		// Only the open state is checked. The sold item is not stored in the state, only logged,
		// and a null item or one whose getItem() is null fails with NullPointerException while the
		// message is built.
		if(!getEstadoSimulador().isCupomAberto()) {
			logger.warn("Tentou vender um item para um cupom não aberto.");
			throw new ImpressoraECFException(MensagemImpressora.STATUS_INVALIDO);
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("Vendeu o item ").append(item.getItem().getCodigo()).append(' ').append(item.getItem().getDescricao()).append(' ')
			.append(item.getQuantidade()).append(" x ").append(item.getPreco()).append(" - ").append(item.getDescontoValor())
			.append(" = ").append(item.getTotalItem());
		
		logger.info(sb.toString());
	}
	
	@Override
	public void reducaoZ() {
		logger.info("Emissão da redução Z.");
		
		EstadoSimulador estado = getEstadoSimulador();
		// Clears the pending flag so abreCupom works again, and increments crz (a new state goes
		// from 1 to 2 on its first reduction). It also records the date part of the last
		// document's timestamp, not today's date, as the last reduction date.
		estado.setAguardandoRZ(false);
		estado.setCrz(estado.getCrz() + 1);
		estado.setDataUltimaRZ(DateUtil.somenteData(estado.getDataHoraUltimoDocumento()));
		
		salvaEstadoSimulador();
	}
	
	@Override
	public void imprimeComprovanteTEF(PendenciaImpressaoTEF textoTEF) {
		// Nothing is printed; the TEF pending text is dumped to the log as XML at info level.
		LogUtil.infoDumpXML(logger, "Impressão do comprovante TEF.", textoTEF);
	}

	@Override
	public void leituraX() {
		logger.info("Emissão da leitura X.");
	}

	@Override
	public void reimprimeComprovanteTEF(PendenciaImpressaoTEF textoTEF) {
		LogUtil.infoDumpXML(logger, "Reimpressão do comprovante TEF.", textoTEF);
	}
	
	@Override
	public void fechaComprovanteNaoFiscal() {
		logger.info("Fechamento do comprovante não fiscal.");
	}

	/**
	 * @return O gerador numérico de números de cupom.
	 */
	public GeradorNumerico getGeradorNumerico() {
		// Fails fast with ConfigurationException when no generator was injected through
		// setGeradorNumerico.
		if(geradorNumerico == null) throw new ConfigurationException("Gerador numérico não informado.");
		return geradorNumerico;
	}

	/**
	 * Informa o gerador numérico do serviço.
	 * 
	 * @param geradorNumerico O gerador numérico.
	 */
	public void setGeradorNumerico(GeradorNumerico geradorNumerico) {
		this.geradorNumerico = geradorNumerico;
	}

	@Override
	public void sangria(double valor) {
		logger.info("Fez sangria: " + valor);
	}

	@Override
	public double sangriaDisponivel() {
		// A fixed amount that sangria and suprimento never change, since both only log.
		return 100;
	}

	@Override
	public void suprimento(double valor) {
		logger.info("Fez suprimento: " + valor);
	}
	
	@Override
	public void cancelaItem(PedidoItem item) {
		logger.info("Mandou cancelar o item " + item);
	}
	
	@Override
	public List<RegistroSintegra> geraSintegra(AnoMes anoMes) {
		// Unsupported, like every method here that produces a fiscal file; callers of the
		// simulator get UnsupportedOperationException.
		throw new UnsupportedOperationException("SimuladorImpressoraECFService.geraSintegra(anoMes) não implementado.");
	}
	
	@Override
	public String getNumeroSerie() {
		return SERIAL_SIMULADOR;
	}
	
	@Override
	public int getCCF() {
		// CCF mirrors numeroCupom, so both counters move together with each abreCupom.
		return getNumeroCupom();
	}
	
	@Override
	public int getCRO() {
		return 1;
	}
	
	@Override
	public int getCRZ() {
		// Starts at 1 for a new state and grows by one with each reducaoZ.
		return getEstadoSimulador().getCrz();
	}
	
	@Override
	public Date getDataHoraSoftwareBasico() {
		return DateUtil.stringParaData("01/01/2000");
	}
	
	@Override
	public double getGrandeTotal() {
		return 1000;
	}
	
	@Override
	public String getMFAdicional() {
		return "X";
	}
	
	@Override
	public int getNumeroMaquina() {
		return 2;
	}
	
	@Override
	public int getNumeroOrdem() {
		return 1;
	}
	
	@Override
	public String getVersaoFirmware() {
		return "TESTE1234.4567/A";
	}
	
	@Override
	public void imprimeRelatorioGerencial(String texto) {
		logger.info("Mandou imprimir o relatório gerencial:\n" + texto);
	}
	
	@Override
	public File geraCOTEPE1704(Date dataInicio, Date dataFinal) {
		throw new UnsupportedOperationException("SimuladorImpressoraECFService.geraCOTEPE1704(dataInicio, dataFinal) não implementado.");
	}

	@Override
	public File geraCOTEPE1704(int crzInicio, int crzFinal) {
		throw new UnsupportedOperationException("SimuladorImpressoraECFService.geraCOTEPE1704(cooInicio, cooFinal) não implementado.");
	}

	@Override
	public File geraLMFC(Date dataInicio, Date dataFinal) {
		throw new UnsupportedOperationException("SimuladorImpressoraECFService.geraLMFC(dataInicio, dataFinal) não implementado.");
	}

	@Override
	public File geraLMFC(int crzInicio, int crzFinal) {
		throw new UnsupportedOperationException("SimuladorImpressoraECFService.geraLMFC(cooInicio, cooFinal) não implementado.");
	}

	@Override
	public void imprimeLMFC(Date dataInicio, Date dataFinal) {
		logger.info(MessageFormat.format("Emitiu uma impressão de LMFC", dataInicio, dataFinal));
	}

	@Override
	public void imprimeLMFC(int crzInicio, int crzFinal) {
		logger.info(MessageFormat.format("Emitiu uma impressão de LMFC", crzInicio, crzFinal));
	}
	
	@Override
	public List<RegistroArquivoFiscal<TipoRegistroArquivoECF>> geraRegistrosReducaoZ() {
		logger.info("Requisitou os registros da RZ.");
		// A new empty list on each call, so callers can iterate it, but it carries no Z-reduction
		// records.
		return new ArrayList<RegistroArquivoFiscal<TipoRegistroArquivoECF>>();
	}

	@Override
	public Date getDataHoraReducaoZ() {
		// Unsupported here; getDataMovimentoUltimaReducaoZ returns the stored reduction date
		// instead.
		throw new UnsupportedOperationException("SimuladorImpressoraECFService.getDataHoraReducaoZ() não implementado.");
	}

	@Override
	public File geraLMFS(Date dataInicio, Date dataFinal) {
		throw new UnsupportedOperationException("SimuladorImpressoraECFService.geraLMFS(dataInicio, dataFinal) não implementado.");
	}

	@Override
	public File geraLMFS(int crzInicio, int crzFinal) {
		throw new UnsupportedOperationException("SimuladorImpressoraECFService.geraLMFS(crzInicio, crzFinal) não implementado.");
	}

	@Override
	public void imprimeLMFS(Date dataInicio, Date dataFinal) {
		logger.debug(MessageFormat.format("Emitiu uma impressão de LMFS", dataInicio, dataFinal));		
	}

	@Override
	public void imprimeLMFS(int crzInicio, int crzFinal) {
		logger.debug(MessageFormat.format("Emitiu uma impressão de LMFC", crzInicio, crzFinal));		
	}

	@Override
	public File geraEspelhoMFD(Date dataInicio, Date dataFinal) {
		throw new UnsupportedOperationException("SimuladorImpressoraECFService.geraEspelhoMFD(dataInicio, dataFinal) não implementado.");
	}

	@Override
	public File geraEspelhoMFD(int crzInicio, int crzFinal) {
		throw new UnsupportedOperationException("SimuladorImpressoraECFService.geraEspelhoMFD(crzInicio, crzFinal) não implementado.");
	}

	@Override
	public File geraArquivoMFD(Date dataInicio, Date dataFinal) {
		throw new UnsupportedOperationException("SimuladorImpressoraECFService.geraArquivoMFD(dataInicio, dataFinal) não implementado.");
	}

	@Override
	public File geraArquivoMFD(int cooInicio, int cooFinal) {
		throw new UnsupportedOperationException("SimuladorImpressoraECFService.geraArquivoMFD(cooInicio, cooFinal) não implementado.");
	}

	@Override
	public String getModeloECF() {
		return "TESTE";
	}

	@Override
	public int getCDC() {
		return 300;
	}

	@Override
	public Date getDataHoraUltimoDocumento() {
		return getEstadoSimulador().getDataHoraUltimoDocumento();
	}

	@Override
	public int getGNF() {
		return 200;
	}

	@Override
	public int getGRG() {
		return 100;
	}

	@Override
	public Date getDataMovimentoUltimaReducaoZ() {
		return getEstadoSimulador().getDataUltimaRZ();
	}

	@Override
	public boolean impressoraDisponivel() {
		return true;
	}

	@Override
	public void completaInformacoesImpressora(InformacaoImpressoraECF informacao) {
		// The serial is stored only in the reversible encrypted form produced by EncryptionUtil;
		// the other fields get fixed values, and the totalizer set starts empty.
		informacao.setSerialImpressoraEncriptado(EncryptionUtil.encriptaReversivel(getNumeroSerie()));
		informacao.setMfAdicional("");
		informacao.setMarcaECF("ATS");
		informacao.setModeloECF(getModeloECF());
		informacao.setTipoECF("ECF-IF");
		informacao.setVersaoSB("999999");
		informacao.setDataHoraInstalacaoSB(DateUtil.stringParaData("01/01/2000"));
		informacao.setNumeroMaquina(getNumeroMaquina());
		informacao.setNumeroOrdem(getNumeroOrdem());
		informacao.setCodigoNacional("123");
		informacao.setGrandeTotal(getGrandeTotal());
		informacao.setTotalizadores(new HashSet<>());
	}
	
	@Override
	public File geraCAT52(Date data) {
		throw new UnsupportedOperationException("SimuladorImpressoraECFService.geraCAT52() não implementado.");
	}
	
	/**
	 * Verifica se é possível imprimir, se a REDUÇÃO Z não está pendente e o serviço pode imprimir.
	 * Se não, lança uma exceção.
	 */	
	
	public void validaPermissaoImpressao(){
		
		// Called by abreCupom before any state change, so a pending Z reduction blocks opening
		// receipts until reducaoZ clears the flag.
		if(getEstadoSimulador().isAguardandoRZ()){
			throw new ImpressoraECFException(MensagemImpressora.REDUCAO_Z_PENDENTE);
		}
		
	}

	@Override
	public double getVendaBruta() {
		// Sales totals are not tracked by the simulator, so both gross-sales getters throw
		// UnsupportedOperationException.
		throw new UnsupportedOperationException("SimuladorImpressoraECFService.getVendaBruta() não implementado.");
	}

	@Override
	public double getVendaBrutaRZ() {
		throw new UnsupportedOperationException("SimuladorImpressoraECFService.getVendaBrutaRZ() não implementado.");
	}

	/**
	 * O estado do simulador, será gravado em um XML facilitando testes e cenários
	 * que necessitem de "memória" de um estado do simulador.
	 *
	 */
	@XStreamAlias("estadoSimulador")
	public static class EstadoSimulador {
		
		/**
		 * Zero means no receipt has been issued yet; abreCupom treats any value <= 0 that way and
		 * asks the generator for a starting number.
		 */
		private int numeroCupom;
		private boolean cupomAberto;
		private boolean aguardandoRZ;
		/**
		 * A new state starts with crz 1, which getCRZ reports until the first reducaoZ.
		 */
		private int crz = 1;
		/**
		 * Both dates default to the moment a new state is created, so getDataHoraUltimoDocumento
		 * and getDataMovimentoUltimaReducaoZ never return null for a default state.
		 */
		private Date dataHoraUltimoDocumento = new Date();
		private Date dataUltimaRZ = DateUtil.getDataAtual();
		
		public int getNumeroCupom() {
			return numeroCupom;
		}
		
		public void setNumeroCupom(int numeroCupom) {
			this.numeroCupom = numeroCupom;
		}
		
		public boolean isCupomAberto() {
			return cupomAberto;
		}
		
		public void setCupomAberto(boolean cupomAberto) {
			this.cupomAberto = cupomAberto;
		}
		
		public boolean isAguardandoRZ() {
			return aguardandoRZ;
		}
		
		public void setAguardandoRZ(boolean aguardandoRZ) {
			this.aguardandoRZ = aguardandoRZ;
		}

		public int getCrz() {
			return crz;
		}

		public void setCrz(int crz) {
			this.crz = crz;
		}

		public Date getDataHoraUltimoDocumento() {
			return dataHoraUltimoDocumento;
		}

		public void setDataHoraUltimoDocumento(Date dataHoraUltimoDocumento) {
			this.dataHoraUltimoDocumento = dataHoraUltimoDocumento;
		}
		
		public Date getDataUltimaRZ() {
			return dataUltimaRZ;
		}
		
		public void setDataUltimaRZ(Date dataUltimaRZ) {
			this.dataUltimaRZ = dataUltimaRZ;
		}
	}

	@Override
	public Date getDataHoraImpressora() {
		// The printer clock is simply the system clock at the moment of the call.
		return new Date();
	}

	@Override
	public Date getDataMovimento() {
		// The movement date comes from DateUtil's current date and is not read from the stored
		// state.
		return DateUtil.getDataAtual();
	}
	
}
