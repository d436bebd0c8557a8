package com.ats.sintegra.facade.impl;

import com.ats.arquivofiscal.service.ArquivoFiscalService;
import com.ats.arquivofiscal.service.ConteudoArquivoFiscalService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.service.util.TempFileService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.io.OutputCallback;
import com.ats.sintegra.facade.GeracaoSintegraFacade;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;

import org.apache.log4j.Logger;

/**
 * Implementação do {@link GeracaoSintegraFacade}.
 *
 */
public class GeracaoSintegraFacadeImpl implements GeracaoSintegraFacade {

	/** Logger. */
	private static final Logger logger = Logger.getLogger(GeracaoSintegraFacadeImpl.class);
	
	/** Serviço de conteúdo do Sintegra. */
	private ConteudoArquivoFiscalService<ConteudoSintegra> conteudoSintegraService;
	
	/** Serviço de geração do arquivo do Sintegra a partir do conteúdo. */
	private ArquivoFiscalService<RegistroSintegra> arquivoSintegraService;
	
	/** Serviço para geração e manipulação de arquivos temporários. */
	private TempFileService tempFileService;
	
	/** Serviço de validação dos filtros de geração do Sintegra. */
	private ValidationService<SintegraFilter> filtroValidationService;

	/**
	 * @see com.ats.sintegra.facade.GeracaoSintegraFacade#geraSintegra(com.ats.sintegra.model.pojo.filtro.SintegraFilter, com.ats.framework.util.ListaMensagens, java.io.Writer)
	 */
	@Override
	public void geraSintegra(SintegraFilter filtro, ListaMensagens mensagens, Writer saida) {
		// Content is generated first and the file is written from its records. In every case,
		// including failure, the messages gathered in the content are copied into mensagens.
		logger.info("Entrando em geraSintegra(" + filtro + ", " + mensagens + ", " + saida + ")");
		
		// grava as informações lidas em uma instância própria e não no bean de filtro
		ConteudoSintegra conteudo = new ConteudoSintegra();
		conteudo.setFiltro(filtro);
		
		// geraArquivo reads the records held by conteudo, so geraConteudo must run before it.
		try {
			
			// obtem o conteúdo
			getConteudoSintegraService().geraConteudo(conteudo);
			
			// gera o arquivo
			getArquivoSintegraService().geraArquivo(conteudo.getRegistros(), saida);
			
		} catch (RuntimeException e) {
			// joga o erro
			logger.error("Erro ao gerar o Sintegra", e);
			// The same exception is rethrown after logging, so callers still see its original
			// type. The finally block still copies any messages collected before the failure.
			throw e;
		} finally {
			// preenche a lista de mensagens
			preencheListaMensagens(mensagens, conteudo.getMensagens());
		}
	}

	/**
	 * Adiciona as mensagens da segunda lista na primeira lista, se ambas não forem nulas.
	 * 
	 * @param destino A lista de mensagens de destino.
	 * @param origem A lista de mensagens de origem.
	 */
	private void preencheListaMensagens(ListaMensagens destino, ListaMensagens origem) {
		// Either list may be null. A null destino means the caller chose to ignore messages, as
		// the interface allows.
		logger.info("Entrando em preencheListaMensagens(" + destino + ", " + origem + ")");
		if (destino != null && origem != null) {
			destino.adicionarLista(origem);
		}
	}
	
	/**
	 * @see com.ats.arquivofiscal.facade.GeraArquivoFiscalFacade#geraArquivoFiscal
	 */
	@Override
	public InformacaoDownload geraArquivoFiscal(final SintegraFilter filtro, final ListaMensagens mensagens) {
		// The filter is validated before its period dates are read to build the name
		// sintegra<start><end>.txt. The file body comes from the callback handed to the temp file
		// service.
		logger.info("Entrando em geraArquivoFiscal(" + filtro + ", " + mensagens + ")");
		
		// valida o filtro
		getFiltroValidationService().valida(filtro, null);
		
		// gera o nome do arquivo
		String nomeArquivo = MessageFormat.format("sintegra{0}.txt", DateUtil.dataParaFileName(filtro.getPeriodo().getDataInicio()) + DateUtil.dataParaFileName(filtro.getPeriodo().getDataFinal()));
		
		// gera o arquivo definitivo
		return getTempFileService().geraDownloadTemporario(nomeArquivo, "text/plain", new OutputCallback() {
			// Writes through a Latin-1 writer, so characters outside ISO-8859-1 are replaced when
			// encoded. The writer is flushed but not closed here. OutputStreamWriter buffers
			// encoded bytes, so without the flush the end of the file could be lost.
			public void produzConteudo(OutputStream out) throws IOException {
				// cria o Writer com o charset esperado (ISO-8859-1)
				Writer writer = new OutputStreamWriter(out, "ISO8859-1");
				
				// gera o Sintegra
				geraSintegra(filtro, mensagens, writer);
				
				// força o flush
				writer.flush();
			}
		});
		
	}

	/**
	 * Obtém o serviço de conteúdo do Sintegra.
	 *
	 * @return o serviço de conteúdo do Sintegra.
	 */
	public ConteudoArquivoFiscalService<ConteudoSintegra> getConteudoSintegraService() {
		// Services are injected through setters and checked only in these getters. A missing one
		// raises ConfigurationException at the first generation, not when the facade is built.
		if (conteudoSintegraService == null) {
			throw new ConfigurationException("Serviço de conteúdo do Sintegra não informado.");
		}
		return conteudoSintegraService;
	}
	
	/**
	 * Define o serviço de conteúdo do Sintegra.
	 *
	 * @param conteudoSintegraService o serviço de conteúdo do Sintegra.
	 */
	public void setConteudoSintegraService(ConteudoArquivoFiscalService<ConteudoSintegra> conteudoSintegraService) {
		this.conteudoSintegraService = conteudoSintegraService;
	}

	/**
	 * Obtém o serviço de geração de arquivo do Sintegra.
	 *
	 * @return o serviço de geração de arquivo do Sintegra.
	 */
	public ArquivoFiscalService<RegistroSintegra> getArquivoSintegraService() {
		if (arquivoSintegraService == null) {
			throw new ConfigurationException("Serviço de geração de arquivo do Sintegra não informado.");
		}
		return arquivoSintegraService;
	}

	/**
	 * Define o serviço de geração de arquivo do Sintegra.
	 *
	 * @param arquivoSintegraService o serviço de geração de arquivo do Sintegra.
	 */
	public void setArquivoSintegraService(ArquivoFiscalService<RegistroSintegra> arquivoSintegraService) {
		this.arquivoSintegraService = arquivoSintegraService;
	}

	/**
	 * Obtém o serviço de arquivos temporários.
	 *
	 * @return o serviço de arquivos temporários.
	 */
	public TempFileService getTempFileService() {
		if (tempFileService == null) {
			throw new ConfigurationException("Serviço de arquivos temporários não informado.");
		}
		return tempFileService;
	}
	
	/**
	 * Define o serviço de arquivos temporários.
	 *
	 * @param tempFileService o serviço de arquivos temporários.
	 */
	public void setTempFileService(TempFileService tempFileService) {
		this.tempFileService = tempFileService;
	}
	
	/**
	 * Obtém o serviço de validação dos filtros de geração do Sintegra.
	 *
	 * @return o serviço de validação dos filtros de geração do Sintegra.
	 */
	public ValidationService<SintegraFilter> getFiltroValidationService() {
		if (filtroValidationService == null) {
			throw new ConfigurationException("Serviço de validação de filtros não informado.");
		}
		return filtroValidationService;
	}

	/**
	 * Define o serviço de validação dos filtros de geração do Sintegra.
	 *
	 * @param filtroValidationService o serviço de validação dos filtros de geração do Sintegra.
	 */
	public void setFiltroValidationService(ValidationService<SintegraFilter> filtroValidationService) {
		this.filtroValidationService = filtroValidationService;
	}
}
