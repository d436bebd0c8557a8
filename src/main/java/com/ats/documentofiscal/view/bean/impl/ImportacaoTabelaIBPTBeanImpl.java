package com.ats.documentofiscal.view.bean.impl;

import com.ats.documentofiscal.model.facade.ImportacaoTabelaIBPTFacade;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.documentofiscal.model.pojo.enumeration.TipoCodigoTabelaIBPT;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ValidationDSL;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * Importação do arquivo da tabela do IBPT na tela cadastroImportacaoTabelaIBPT: lê o arquivo enviado
 * (linha de cabeçalho, depois uma linha por código com os campos separados por ";": código, ex,
 * tipo (0 NCM, 1 NBS, 2 lista de serviço), descrição, alíquotas nacional federal, importados federal,
 * estadual e municipal, início e fim da vigência, chave, versão e fonte) e inclui as linhas pela
 * fachada de importação, no estado da filial de acesso, no lugar das que o estado tinha.
 */
public class ImportacaoTabelaIBPTBeanImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private ImportacaoTabelaIBPTFacade<TabelaIBPT> facade;
	private AcessoService<Permissao> acessoService;
	private MessageService msgService;
	private UploadedFile arquivo;

	public String importar() {
		try {
			new ValidationDSL().naoNulo("Arquivo", arquivo).valida();
			List<TabelaIBPT> tabelas = new ArrayList<TabelaIBPT>();
			BufferedReader leitor = new BufferedReader(new InputStreamReader(arquivo.getInputStream(), "ISO-8859-1"));
			try {
			leitor.readLine();
			for (String linha = leitor.readLine(); linha != null; linha = leitor.readLine()) {
				if (linha.trim().isEmpty()) {
					continue;
				}
				String[] campos = linha.split(";", -1);
				TabelaIBPT tabela = new TabelaIBPT();
				tabela.setCodigo(Integer.valueOf(campos[0].trim()));
				tabela.setEx(campos[1].trim().isEmpty() ? null : Integer.valueOf(campos[1].trim()));
				tabela.setTabela(TipoCodigoTabelaIBPT.values()[Integer.parseInt(campos[2].trim())]);
				tabela.setDescricao(campos[3]);
				tabela.setAliqNac(new BigDecimal(campos[4].trim()));
				tabela.setAliqImp(new BigDecimal(campos[5].trim()));
				tabela.setAliqEstadual(new BigDecimal(campos[6].trim()));
				tabela.setAliqMunicipal(new BigDecimal(campos[7].trim()));
				tabela.setVigenciaInicio(DateUtil.stringParaData(campos[8].trim()));
				tabela.setVigenciaFim(DateUtil.stringParaData(campos[9].trim()));
				tabela.setChave(campos[10].trim());
				tabela.setVersao(campos[11].trim());
				tabela.setFonte(campos[12].trim());
				tabela.setEstado(facade.retoraEstadoFilial(acessoService.getFilial()));
				tabela.setDataImportacao(new Date());
				tabela.setUsuario(acessoService.getUsuario());
				tabelas.add(tabela);
			}
			} finally {
				leitor.close();
			}
			new ValidationDSL().falso("O arquivo não tem linhas da tabela do IBPT.", tabelas.isEmpty()).valida();
			facade.incluiTabela(tabelas);
			msgService.info("Tabela do IBPT importada: " + tabelas.size() + " linhas.");
		} catch (Exception e) {
			msgService.exception(e);
		}
		return null;
	}

	public UploadedFile getArquivo() {
		return arquivo;
	}

	public void setArquivo(UploadedFile arquivo) {
		this.arquivo = arquivo;
	}

	public void setFacade(ImportacaoTabelaIBPTFacade<TabelaIBPT> facade) {
		this.facade = facade;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}
}
