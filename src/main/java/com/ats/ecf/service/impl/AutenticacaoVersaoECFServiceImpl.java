/*
 * Builds the PAF-ECF authentication data: MD5 digests of the main executable and its libraries, an
 * authentication file written by a fiscal file generator, and a combined list that also takes
 * digests reported by the retaguarda webservice. geraArquivoAutenticacao stores the hex MD5 of the
 * file it writes through ECFInformacoesVersaoService.setMD5Bibliotecas. carregaArquivoAutenticacao
 * reads getMD5Bibliotecas as its md5geral. Every collaborator is injected by setter, and each
 * getter throws ConfigurationException when its field is unset.
 */
package com.ats.ecf.service.impl;

import com.ats.arquivofiscal.executavelecf.pojo.auxiliar.ConteudoArquivoExecutavelECF;
import com.ats.arquivofiscal.executavelecf.pojo.enumeration.TipoRegistroExecutavelECF;
import com.ats.arquivofiscal.mercadoria.pojo.filter.ArquivoExecutavelECFFilter;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.service.ConfiguracaoArquivoFiscalService;
import com.ats.arquivofiscal.service.GeracaoArquivoFiscalService;
import com.ats.arquivofiscal.service.RegistroArquivoFiscalParserService;
import com.ats.ecf.facade.webservice.RetaguardaECFWebserviceFacade;
import com.ats.ecf.model.pojo.auxiliar.ECFArquivoAutenticacao;
import com.ats.ecf.model.pojo.auxiliar.ECFArquivoAutenticacaoItem;
import com.ats.ecf.model.pojo.auxiliar.ECFInformacoesVersao;
import com.ats.ecf.model.pojo.auxiliar.ECFMD5Arquivo;
import com.ats.ecf.service.AutenticacaoVersaoECFService;
import com.ats.ecf.service.ECFInformacoesVersaoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AutenticacaoVersaoECFServiceImpl implements AutenticacaoVersaoECFService {

	private ECFInformacoesVersaoService informacoesVersaoService;

	/**
	 * Holds the file name only; the folder is resolved by
	 * ConfiguracaoArquivoFiscalService.montaArquivo, called with a null first argument.
	 */
	private String nomeArquivoAutenticacao;

	private RetaguardaECFWebserviceFacade retaguardaECFWebserviceFacade;

	private ConfiguracaoArquivoFiscalService configuracaoArquivoFiscalService;

	private GeracaoArquivoFiscalService<ArquivoExecutavelECFFilter> geracaoArquivoFiscalService;

	private RegistroArquivoFiscalParserService<RegistroArquivoFiscal<TipoRegistroExecutavelECF>, ConteudoArquivoExecutavelECF> parserService;

	@Override
	public Map<File, byte[]> listaArquivos() {
		// The map is keyed by File, so a library whose File equals the main file replaces that
		// entry instead of adding one; HashMap iteration order is not the insertion order.
		Map<File, byte[]> mapa = new HashMap<File, byte[]>();
		ECFInformacoesVersao informacoes = getInformacoesVersaoService().getInformacoesVersao();
		// The main executable path comes from the version info and is digested first.
		File arqPrincipal = new File(informacoes.getArquivoPrincipalPAFECF());

		mapa.put(arqPrincipal, calculaMD5(arqPrincipal));

		for (File arq : getInformacoesVersaoService().listaBibliotecas()) {
			byte[] digesto = calculaMD5(arq);
			mapa.put(arq, digesto);
		}

		return mapa;
	}

	/**
	 * Every digest in this class goes through this one method, so a subclass can swap the MD5
	 * source.
	 */
	protected byte[] calculaMD5(File arq) {
		return getInformacoesVersaoService().calculaMD5(arq);
	}

	@Override
	public File geraArquivoAutenticacao() {
		File arquivo = arquivoAutenticacao();

		// Bytes are written as ISO-8859-1; switching the encoding would change the file content
		// and therefore its MD5.
		try {
			PrintWriter wr = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo),
					"ISO-8859-1"));

			ListaMensagens msg = new ListaMensagens();
			try {
				// An empty ArquivoExecutavelECFFilter is passed; the generator's messages are
				// collected in msg and handed to ValidationUtil.trataMensagens after generation.
				getGeracaoArquivoFiscalService().geraArquivo(new ArquivoExecutavelECFFilter(), msg, wr);
				ValidationUtil.trataMensagens(msg);
			} finally {
				wr.flush();
				wr.close();
			}
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao gravar o arquivo de autenticação.", e);
		}

		// The digest is taken only after the writer is closed; reading earlier could hash a
		// partial file.
		byte[] md5Autenticacao = calculaMD5(arquivo);

		// The digest is stored as hex text, the same form carregaArquivoAutenticacao gives local
		// file digests.
		String strMD5 = new String(NumberUtil.toHex(md5Autenticacao));

		getInformacoesVersaoService().setMD5Bibliotecas(strMD5);

		return arquivo;
	}

	@Override
	public ECFArquivoAutenticacao carregaArquivoAutenticacao() {
		ECFArquivoAutenticacao aut = new ECFArquivoAutenticacao();
		aut.setMd5geral(getInformacoesVersaoService().getMD5Bibliotecas());
		aut.setArquivos(new ArrayList<ECFArquivoAutenticacaoItem>());
		for (Map.Entry<File, byte[]> en : listaArquivos().entrySet()) {
			ECFArquivoAutenticacaoItem item = new ECFArquivoAutenticacaoItem();
			// The name is upper-cased and then passed through StringUtil.removeAcentos; the same
			// normalisation is applied to remote entries below.
			item.setNome(StringUtil.removeAcentos(en.getKey().getName().toUpperCase()));
			item.setMd5(new String(NumberUtil.toHex(en.getValue())));
			aut.getArquivos().add(item);
		}

		// Remote entries are appended after the local ones, and their MD5 strings are used exactly
		// as the facade returns them, without hex conversion.
		for (ECFMD5Arquivo md5 : getRetaguardaECFWebserviceFacade().listaMD5Retaguarda()) {
			ECFArquivoAutenticacaoItem item = new ECFArquivoAutenticacaoItem();
			item.setNome(StringUtil.removeAcentos(md5.getNomeArquivo().toUpperCase()));
			item.setMd5(md5.getMd5Arquivo());
			aut.getArquivos().add(item);
		}

		return aut;
	}

	private File arquivoAutenticacao() {
		return getConfiguracaoArquivoFiscalService().montaArquivo(
				null,
				getNomeArquivoAutenticacao());
	}

	/**
	 * Supplies the version info, the library list, the MD5 calculation and the stored general MD5;
	 * every public method in this class needs it.
	 */
	public ECFInformacoesVersaoService getInformacoesVersaoService() {
		if (informacoesVersaoService == null) {
			throw new ConfigurationException("Serviço de informações da versão não configurado.");
		}
		return informacoesVersaoService;
	}

	public void setInformacoesVersaoService(ECFInformacoesVersaoService informacoesVersaoService) {
		this.informacoesVersaoService = informacoesVersaoService;
	}

	public String getNomeArquivoAutenticacao() {
		if (nomeArquivoAutenticacao == null) {
			throw new ConfigurationException("Nome do arquivo de autenticação não informado.");
		}
		return nomeArquivoAutenticacao;
	}

	public void setNomeArquivoAutenticacao(String nomeArquivoAutenticacao) {
		this.nomeArquivoAutenticacao = nomeArquivoAutenticacao;
	}

	/**
	 * Only carregaArquivoAutenticacao needs this facade.
	 */
	public RetaguardaECFWebserviceFacade getRetaguardaECFWebserviceFacade() {
		if (retaguardaECFWebserviceFacade == null) {
			throw new ConfigurationException("Fachada de retaguarda não informada.");
		}
		return retaguardaECFWebserviceFacade;
	}

	public void setRetaguardaECFWebserviceFacade(RetaguardaECFWebserviceFacade retaguardaECFWebserviceFacade) {
		this.retaguardaECFWebserviceFacade = retaguardaECFWebserviceFacade;
	}

	/**
	 * Only geraArquivoAutenticacao needs this generator.
	 */
	public GeracaoArquivoFiscalService<ArquivoExecutavelECFFilter> getGeracaoArquivoFiscalService() {
		if (geracaoArquivoFiscalService == null) {
			throw new ConfigurationException("Serviço de configuração não informado.");
		}
		return geracaoArquivoFiscalService;
	}

	public void setGeracaoArquivoFiscalService(
			GeracaoArquivoFiscalService<ArquivoExecutavelECFFilter> geracaoArquivoFiscalService) {
		this.geracaoArquivoFiscalService = geracaoArquivoFiscalService;
	}

	public RegistroArquivoFiscalParserService<RegistroArquivoFiscal<TipoRegistroExecutavelECF>, ConteudoArquivoExecutavelECF> getParserService() {
		if (parserService == null) {
			throw new ConfigurationException("Serviço de parsing dos registros do arquivo de autenticação não informado.");
		}
		return parserService;
	}

	public void setParserService(
			RegistroArquivoFiscalParserService<RegistroArquivoFiscal<TipoRegistroExecutavelECF>, ConteudoArquivoExecutavelECF> parserService) {
		this.parserService = parserService;
	}

	public ConfiguracaoArquivoFiscalService getConfiguracaoArquivoFiscalService() {
		if (configuracaoArquivoFiscalService == null) {
			throw new ConfigurationException("Serviço de configuração de arquivos fiscais não informado.");
		}
		return configuracaoArquivoFiscalService;
	}

	public void setConfiguracaoArquivoFiscalService(ConfiguracaoArquivoFiscalService configuracaoArquivoFiscalService) {
		this.configuracaoArquivoFiscalService = configuracaoArquivoFiscalService;
	}
}
