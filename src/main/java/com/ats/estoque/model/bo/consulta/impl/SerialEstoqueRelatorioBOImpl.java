package com.ats.estoque.model.bo.consulta.impl;

import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.basico.model.pojo.auxiliar.InformacaoDocumentoOrigem;
import com.ats.documentofiscal.service.SerialNotaEntradaService;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.bo.consulta.SerialEstoqueRelatorioBO;
import com.ats.estoque.model.pojo.ItemNotaEstoque;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.filtro.EstoqueSeriaisFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.DateUtil;
import com.ats.relatorio.model.bo.impl.RelatorioBOImpl;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.model.pojo.Relatorio;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementa um relatório de uma série de dados de estoque
 */
public class SerialEstoqueRelatorioBOImpl<Pojo extends Relatorio,Filtro extends EstoqueSeriaisFilter>
							      extends RelatorioBOImpl<Pojo, Filtro>
							      implements SerialEstoqueRelatorioBO<Pojo,Filtro> {
	
	/**
	 * Change this value only when the serialized form of the class is meant to change.
	 */
	private static final long serialVersionUID = 599380746779344263L;
	
	private SerialBO<Serial> serialBO;
	private SerialNotaEntradaService serialNotaEntradaService;
	
	public SerialNotaEntradaService getSerialNotaEntradaService() {
		// Fails fast with ConfigurationException when the service was never injected, rather than
		// returning null to the caller.
		if(this.serialNotaEntradaService == null)
			throw new ConfigurationException("SeialNotaEntradaService não configurado.");
		return serialNotaEntradaService;
	}
	
	public void setSerialNotaEntradaService(SerialNotaEntradaService serialNotaEntradaService) {
		this.serialNotaEntradaService = serialNotaEntradaService;
	}
	
	/**
	 * Obtém a lista de resultados processados de acordo com a consulta do relatório
	 * @return lista de dados do relatório
	 */
	@Override
	public Collection<Object[]> listaDadosRelatorio(Pojo rel,Filtro filtro) {

		//Processa SQL e faz a consulta
		Collection<Object[]> dados = getRelatorioDao().listaDadosBrutosRelatorio(rel, filtro);
		
		//Copia os dados a pré-processar/editar
		List<Object[]> dadosBrutos = new ArrayList<Object[]>(dados);
		
		//Pré-processa os dados conforme campo especiais
		dadosBrutos = this.preprocessaDados(rel, filtro, dadosBrutos);
		
		//Processa combos etc
		Collection<Object[]> linhasRelatorio = getRelatorioDao().processaDadosRelatorio(rel, filtro, dadosBrutos);
		
		// The ArrayList copy is shallow: preprocessing writes into the same Object[] rows the DAO
		// returned, and only the list itself is new.
		return linhasRelatorio;
	}

	/**
	 * Pré processa os dados para movimentações relativas ao registro, dada sua posição e filial
	 * nos campos apropriados.
	 * @param rel
	 * @param dadosBrutos
	 * @return um novo conjunto de dados
	 */
	protected List<Object[]> preprocessaDados(Pojo rel, Filtro filtro, List<Object[]> dadosBrutos) {
		
		//Monta mapa que permitirá montar os ids dos campos essenciais para o pré-processamento
		Map<String,Integer> mapa = getRelatorioDao().montaMapeamentoCamposConsulta(new ArrayList<ModeloCampo>(rel.getCampos()),
																							rel.getNomeHQL(),
																							filtro,
																							-1L);
		//Vai ser usado para extrair os dados essenciais
		SerialEstoqueRelatorioBOImpl<Pojo,Filtro>.CamposEssenciais campos = new CamposEssenciais(mapa);
		
		//Só grava a primeira entrada se for solicitado, pois 
		//este cálculo pode ser lento quando de traz muitos registros
		if(requerMovimentoInicial(rel,filtro))
			preprocessaMovimentoInicialDados(rel, filtro, dadosBrutos, campos);
		else
			preprocessaPrecoCusto(rel, filtro, dadosBrutos, campos);
		
		// Returns the same list it received, edited in place; only one of the two passes runs for
		// a given report.
		return dadosBrutos;
	}
	
	/**
	 * Pré processa os dados inserindo a informação de dados relativas ao registro
	 * dada sua posição e filial
	 * @param rel
	 * @param dadosBrutos
	 */
	protected void preprocessaMovimentoInicialDados(Pojo rel, Filtro filtro,
										   				   List<Object[]> dadosBrutos,
										   				   SerialEstoqueRelatorioBOImpl<Pojo, Filtro>.CamposEssenciais campos) {
		
		//movimento em estoque associado ao objeto
		MovimentoEstoque mov;
		
		//Datas
		Date dataEmissao;
		
		//Percorre os registros
		for(Object[] reg : dadosBrutos) {
			
			// One buscaPrimeiraEntrada lookup is made for every row, so the cost grows with the
			// row count. The casts require the query to return Long and String in these columns.
			Long idProduto = campos.getIdProduto(reg);
			
			//Dados para consulta
			String numeroSerie = campos.getNumeroSerie(reg);
			
			//Inicializa sempre para ser o primeiro movimento menos que seja pedido a sequência
			//primeira, que na verdade é a última de fato. Fui menos trampo.
			Serial entrada = this.getSerialBO().buscaPrimeiraEntrada(idProduto, "", "", numeroSerie);
			
			// Reset on every row, so a date found for an earlier row never carries over to a row
			// whose entry is not an ItemNotaEstoque.
			dataEmissao = null;
			// An emission date is only looked up when the stock relation is an ItemNotaEstoque;
			// otherwise it stays null and the days count falls back to the movement date.
			if (entrada!=null && entrada.getRelacaoSerial()!=null&& entrada.getRelacaoSerial().getRelacaoEstoque()!=null
					
					//O tipo de documento de entrada deve ser nota, porque somente nota entrada/saida
					//com avulsas que nunca dão entrada pois são sempre serviço de saida, podem trazer isto.
					&& ( entrada.getRelacaoSerial().getRelacaoEstoque() instanceof ItemNotaEstoque)) {
				
				//Data de emissão, no caso se não for emissão de item nota, não tem (é avulsa)
				dataEmissao = this.getSerialBO().dataEmissao(entrada);
			}
			
			//Objeto de movimentação do item como um todo
			mov = null;
			// Same null chain as above; if any link is null, mov stays null and only dataEntrada
			// is written (as null) for this row.
			if (entrada != null && entrada.getRelacaoSerial() != null && entrada.getRelacaoSerial().getRelacaoEstoque() != null)
				mov = entrada.getRelacaoSerial().getRelacaoEstoque().getMovimentoEstoque();
			
			//Só atualiza se tiver dados de entrada/movimento
			if(mov != null) {
				
				//Código de filiais de entrada
				campos.setCodigoFilialEntrada(reg, mov.getFilial().getCodigoFilial());
				
				//Quantidade de dias que está sem movimentação no nosso estoque
				Integer diasEstoque = 0;
				
				//Se tem data de emissão, seta a data de emissão, pois pode ser por exemplo,
				//uma transferência, de modo que de fato, o item está sem em nosso estoque
				if(dataEmissao != null) {
					
					//Data no formato apropriado que não traz horas, nem minutos.
					campos.setDataEmissao(reg, new SimpleDateFormat("dd/MM/yyyy").format(dataEmissao));
				
					//Dias em nosso estoque
					diasEstoque = DateUtil.diferencaDias(dataEmissao, new Date());
				}else { //Senão a data da primeira movimentação no nosso estoque
						
					//Dias parados no nosso estoque
					diasEstoque = DateUtil.diferencaDias(mov.getDataMovimento(), new Date());
				}
				
				//Preço de custo
				campos.setPrecoCusto(reg, mov.getPrecoCusto());
			
				//Seta dias em estoque
				campos.setDiasEmEstoque(reg, diasEstoque);
				
				//Notinha fiscal
				InformacaoDocumentoOrigem info = this.getSerialBO().informacaoDocumentoOrigem(entrada);
				
				// Placeholders are written first so a row with no origin info, or with no pessoa,
				// still shows "---" instead of a value from the query.
				campos.setCodigoFornecedorEntrada(reg, "---");
				campos.setNomeFornecedorEntrada(reg, "---");
				campos.setNumeroDocumentoEntrada(reg, "---");
				//Informações do fornecedor e número da nota de entrada
				if(info != null) {
					// Without a pessoa the supplier fields keep "---", but the document number
					// below is still replaced, even when it is null.
					if(info.getPessoa() != null) {
						campos.setCodigoFornecedorEntrada(reg,info.getPessoa().getCodigo());
						campos.setNomeFornecedorEntrada(reg,info.getPessoa().getNome());
					}
					campos.setNumeroDocumentoEntrada(reg,info.getNumeroDocumento());
					
				}
				// dataEntrada is stored as a Date, while dataEmissao above is stored as an already
				// formatted dd/MM/yyyy string.
				campos.setDataEntrada(reg, mov.getDataMovimento());
				
			} else {
				//seta a data de entrada para nulo
				campos.setDataEntrada(reg, null);
			}
			
			// Called for every row, including rows where entrada or mov is null.
			this.getSerialBO().desanexa(entrada);
			this.getSerialBO().desanexa(mov);
		}
	}
	/**
	 * Pré processa os dados inserindo o preço de custo da primeira entrada
	 * nos registros que não são da sequência 1.
	 * @param rel
	 * @param filtro
	 * @param dadosBrutos
	 * @param campos
	 */
	protected void preprocessaPrecoCusto(Pojo rel, Filtro filtro,
												List<Object[]> dadosBrutos,
												SerialEstoqueRelatorioBOImpl<Pojo, Filtro>.CamposEssenciais campos) {
		//movimento em estoque associado ao objeto
		MovimentoEstoque mov;
		
		//Percorre os registros
		for(Object[] reg : dadosBrutos) {
			
			//Sequência
			Integer sequencia = campos.getSequencia(reg);
			
			//Se não for a sequência necessária, vem para cá.
			if(!sequencia.equals(1)) {
				
				// Only rows with a sequencia other than 1 take the cost of their first entry.
				// sequencia must not be null, since equals is called on it.
				Long idProduto = campos.getIdProduto(reg);
				
				//Dados para consulta
				String numeroSerie = campos.getNumeroSerie(reg);
				
				//Inicializa sempre para ser o primeiro movimento menos que seja pedido a sequência
				//primeira, que na verdade é a última de fato. Fui menos trampo.
				Serial entrada = this.getSerialBO().buscaPrimeiraEntrada(idProduto, "", "", numeroSerie);
				
				//Objeto de movimentação do item como um todo
				mov = null;
				// When no movement is found, precoCusto keeps whatever value the query returned
				// for this row.
				if (entrada != null && entrada.getRelacaoSerial() != null && entrada.getRelacaoSerial().getRelacaoEstoque() != null)
					mov = entrada.getRelacaoSerial().getRelacaoEstoque().getMovimentoEstoque();
				
				//Caso o movimento não esteja nulo, coloca seu valor no campo apropriado.
				if(mov != null)
					campos.setPrecoCusto(reg, mov.getPrecoCusto());
				
				//Senão seja a sequência que contenha o preço de custo, vem aqui
			} else {
				// The row with sequencia 1 keeps its own cost; the cast requires this column to
				// hold a Double or null.
				Double precoCusto = campos.getPrecoCusto(reg);
				
				//Seta o preço de custo real
				campos.setPrecoCusto(reg, precoCusto);
			}
		}
	}
	
	/***
	 * Verifica se a lista de campos requer a consulta de informações de entrada ou não.
	 * @param rel - relatório
	 * @param filtro - filtro do relatório
	 * @return se requer entrada inicial
	 */
	protected boolean requerMovimentoInicial(Pojo rel,Filtro filtro) {
		//Pega um hash set com os nome de campos:
		String[] camposEntradaInicial = {"codigoFilialEntrada",
										  "codigoFornecedorEntrada",
										  "nomeFornecedorEntrada",
										  "numeroDocumentoEntrada",
										  "dataEntrada",
										  "dataEmissao",
										  "diasEmEstoque"};
		// These names are matched against getNomeTabela of the report fields. A single match
		// switches the report to the slow per-row entry lookup.
		Set<String> hash = new HashSet<String>();
		for(String s : camposEntradaInicial)
			hash.add(s);
		
		//Percorre os campos do relatório, objetivando achar aqueles que necessitam
		//de informações de entrada
		//Enquanto não achar, retorna false
		for(CampoRelatorio c : rel.getCampos()) {
			// Stops at the first field that needs entry data.
			if(hash.contains(c.getNomeTabela()))
				return true;
		}
		// A report with no matching fields, or with no fields at all, takes the cheaper
		// preprocessaPrecoCusto path.
		return false;
	}
	
	/**
	 * Extrai os dados essenciais, que são utilizados para o pré-processamento
	 */
	protected class CamposEssenciais {
		
		//Coluna que contém o id do serial
		private int colIdSerial;
		
		//Coluna que contém o id do produto
		private int colIdProduto;
		
		//Filial de estoque
		private int colFilialEstoque;
		
		//Número série do produto
		private int colNumeroSerie;
		
		//Filial de entrada
		private int colCodigoFilialEntrada;
		
		//Código do fornecedor de entrada
		private int colCodigoFornecedorEntrada;

		//Nome do fornecedor de entrada
		private int colNomeFornecedorEntrada;
	
		//Número documento entrada
		private int colNumeroDocumentoEntrada;
		
		//Data de entrada
		private int colDataEntrada;

		//Data de emissão
		private int colDataEmissao;

		//Dias em estoque
		private int colDiasEmEstoque;

		//Preço de custo
		private int colPrecoCusto;
		
		//Sequência
		private int colSequencia;

		/**
		 * Monta os ids dos campos a extrair
		 * @param mapa
		 */
		public CamposEssenciais(Map<String,Integer> mapa) {
			//Id serial
			this.colIdSerial = mapa.get("idSerial").intValue();
		
			//Id produto
			this.colIdProduto = mapa.get("idProduto").intValue();
	
			//Id filial estoque
			this.colFilialEstoque = mapa.get("filialEstoque").intValue();
		
			//Número série
			this.colNumeroSerie = mapa.get("numeroSerie").intValue();
		
			//Código filial de entrada
			this.colCodigoFilialEntrada = mapa.get("codigoFilialEntrada").intValue();

			//Código pessoa
			this.colCodigoFornecedorEntrada = mapa.get("codigoFornecedorEntrada").intValue();
			
			//Nome fornecedor
			this.colNomeFornecedorEntrada = mapa.get("nomeFornecedorEntrada").intValue();
		
			//Número Documento
			this.colNumeroDocumentoEntrada = mapa.get("numeroDocumentoEntrada").intValue();

			//Data entrada
			this.colDataEntrada = mapa.get("dataEntrada").intValue();
			
			//Data emissão
			this.colDataEmissao = mapa.get("dataEmissao").intValue();
			
			//Dias pependurado em nosso estoque
			this.colDiasEmEstoque = mapa.get("diasEmEstoque").intValue();
			
			//Custo
			this.colPrecoCusto = mapa.get("precoCusto").intValue();

			//Sequência
			this.colSequencia = mapa.get("sequencia").intValue();
		}
		
		/***
		 * Obtém o id do serial a processar
		 * @param reg
		 * @return
		 */
		public Long getIdSerial(Object[] reg) { return (Long)reg[this.colIdSerial];  }
		
		/***
		 * Obtém o id do produto
		 * @param reg
		 * @return
		 */
		public Long getIdProduto(Object[] reg) { return (Long)reg[this.colIdProduto];  }
		
		/**
		 * Retorna a filial do estoque
		 * @return
		 */
		public String getFilialEstoque(Object[] reg) { return (String)reg[this.colFilialEstoque];  }

		/**
		 * Retorna o número de série do produto
		 * @return
		 */
		public String getNumeroSerie(Object[] reg) { return (String)reg[this.colNumeroSerie];  }
		
		/**
		 * Retorna o número de dias em nosso estoque
		 * @return
		 */
		public String getDiasEmEstoque(Object[] reg) { return (String)reg[this.colDiasEmEstoque];  }
		
		/**
		 * Retorna o preço de custo
		 * @return
		 */
		public Double getPrecoCusto(Object[] reg) { return (Double)reg[this.colPrecoCusto];  }
		
		/**
		 * Retorna a sequência
		 * @return
		 */
		public Integer getSequencia(Object[] reg) { return (Integer)reg[this.colSequencia];  }
		
		/**
		 * Retorna a data de emissão
		 * @return
		 */
		public String getDataEmissao(Object[] reg) { return (String)reg[this.colDataEmissao];  }
		
		/**
		 * Seta o código da filial de entrada
		 * @param reg
		 * @param codigo
		 */
		public void setCodigoFilialEntrada(Object[] reg, String codigo) {
			// Every column index is resolved in the constructor, which throws NullPointerException
			// if any of the thirteen keys is missing from mapa. The query must therefore carry all
			// these columns, even those the chosen pass never writes.
			reg[this.colCodigoFilialEntrada] = codigo;
		}
		
		/**
		 * Seta o código do fornecedor de entrada
		 * @param reg
		 * @param codigo
		 */
		public void setCodigoFornecedorEntrada(Object[] reg, String codigo) {
			reg[this.colCodigoFornecedorEntrada] = codigo;
		}
		
		/**
		 * Seta o nome do fornecedor de entrada
		 * @param reg
		 * @param nome
		 */
		public void setNomeFornecedorEntrada(Object[] reg, String nome) {
			reg[this.colNomeFornecedorEntrada] = nome;
		}
		
		/**
		 * Seta o número do documento de entrada
		 * @param reg
		 * @param numero
		 */
		public void setNumeroDocumentoEntrada(Object[] reg, String numero) {
			reg[this.colNumeroDocumentoEntrada] = numero;
		}
		
		/**
		 * Seta a data de entrada
		 * @param reg
		 * @param data
		 */
		public void setDataEntrada(Object[] reg, Date data) {
			// Stored as a Date; unlike dataEmissao, no formatting is applied here.
			reg[this.colDataEntrada] = data;
		}
		
		/**
		 * Seta a data de emissão da nota fiscal de entrada
		 * @param reg
		 * @param data
		 */
		public void setDataEmissao(Object[] reg, String data) {
			reg[this.colDataEmissao] = data;
		}
		
		/**
		 * Seta os dias pendurados em nosso estoque
		 * @param reg
		 * @param dias
		 */
		public void setDiasEmEstoque(Object[] reg, Integer dias) {
			reg[this.colDiasEmEstoque] = dias;
		}
		
		/**
		 * Seta o preço de custo
		 * @param reg
		 * @param preco
		 */
		public void setPrecoCusto(Object[] reg, Double preco) {
			reg[this.colPrecoCusto] = preco;
		}
		
		/**
		 * Seta a sequência
		 * @param reg
		 * @param sequencia
		 */
		public void setSequencia(Object[] reg, Integer sequencia) {
			reg[this.colSequencia] = sequencia;
		}
	}

	public SerialBO<Serial> getSerialBO() {
		// Fails fast with ConfigurationException when the BO was never injected.
		if(this.serialBO==null)
			throw new ConfigurationException("BO de seriais não configurado.");
		return this.serialBO;
	}

	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
	}

	
}
