/*
 * Groups rows (Object arrays) by key columns and resolves aggregate columns; it also sorts rows by
 * a list of columns. agrupaDados keys each row with ChaveAgrupamentoArray and keeps one copied row
 * per key. That row's aggregate cells hold AgrupamentoValor objects, which are fed every matching
 * row. Repeated finalization passes then sum the columns into a shared EstadoAgrupamentoDados and
 * replace ready aggregates with their values.
 */
package com.ats.framework.util.arraycollection;

import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ArrayCollectionUtil {

	private static final Logger logger = Logger.getLogger(ArrayCollectionUtil.class);

	/**
	 * Construtor nao disponivel
	 */
	private ArrayCollectionUtil() {
		super();
	}

	/**
	 * @param camposAgrupados
	 * @param dados
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Collection<Object[]> agrupaDados(Map<Integer, ParametroAgrupamentoDados> camposAgrupados, Collection dados) {
		// se nada a agrupar
		if (camposAgrupados == null || camposAgrupados.isEmpty()) {
			logger.debug("Nada a agrupar");
			// Returns the input collection itself; the rows are left untouched.
			return dados;
		}

		// desmascara o tipo dos campos
		Map<Integer, ParametroAgrupamentoDados> agrupados = new LinkedHashMap<Integer, ParametroAgrupamentoDados>();
		Collection<Integer> indicesChaves = new LinkedList<Integer>();
		for (Map.Entry<Integer, ParametroAgrupamentoDados> entrada : camposAgrupados.entrySet()) {
			// Columns marked CHAVE form the group key, and every other entry becomes an aggregate
			// column.
			if (TipoAgrupamentoDados.CHAVE.equals(entrada.getValue().getAgrupamento())) {
				indicesChaves.add(entrada.getKey());
			} else {
				agrupados.put(entrada.getKey(), entrada.getValue());
			}
		}
		Integer[] chaves = indicesChaves.toArray(new Integer[indicesChaves.size()]);
		Integer[] indicesAgrupados = agrupados.keySet().toArray(new Integer[agrupados.keySet().size()]);

		// inicializa estado
		EstadoAgrupamentoDados estadoAgrupamento = new EstadoAgrupamentoDados();

		// agrupa
		Map<ChaveAgrupamentoArray, Object[]> mapa = new LinkedHashMap<ChaveAgrupamentoArray, Object[]>();
		// The LinkedHashMap keeps groups in the order each key first appears, and running totals
		// follow that order. With no key columns, every row gets an equal key, so all rows fall
		// into one group.
		for (Object o : dados) {
			Object[] linha = (Object[]) o;

			// chave por array
			ChaveAgrupamentoArray chave = new ChaveAgrupamentoArray(chaves, linha);

			// recupera acumulador
			Object[] grupo = mapa.get(chave);
			if (grupo == null) {

				// copia linha
				grupo = new Object[linha.length];
				System.arraycopy(linha, 0, grupo, 0, linha.length);

				// kicka campos dependentes
				for (Map.Entry<Integer, ParametroAgrupamentoDados> entrada : agrupados.entrySet()) {
					int i = entrada.getKey().intValue();
					// Aggregates get the group row, not the source row, so dependent kinds read
					// this group's resolved cells.
					grupo[i] = criaAgrupamentoValor(i, grupo, entrada.getValue(), estadoAgrupamento);
				}

				// insere grupo ao mapeamento
				mapa.put(chave, grupo);
			}

			// acumula
			for (int indiceAgrupado : indicesAgrupados) {
				((AgrupamentoValor) grupo[indiceAgrupado]).registra(linha[indiceAgrupado], linha);
			}
		}

		// loop de finalizacao
		ArrayList<Object[]> retorno = new ArrayList<Object[]>(mapa.values());
		int naoProntos = 0;
		int naoProntosAnt = -1;
		// Passes repeat until the count of unready aggregates matches the previous pass. Example
		// with a PARTICIPACAO column: pass one resolves none of them, pass two resolves all, and
		// pass three counts zero again and stops. Any cells still unresolved stay as
		// AgrupamentoValor objects.
		while (naoProntos != naoProntosAnt) {
			// registra anterior
			naoProntosAnt = naoProntos;
			naoProntos = 0;

			// reseta totais parciais
			estadoAgrupamento.resetaTotaisParciais();

			// loop de cada grupo
			for (Object[] linha : retorno) {
				// acumula parciais
				for (int i = 0; i != linha.length; i++) {
					// Cells still holding AgrupamentoValor objects are not numbers and are skipped
					// here; null cells add zero.
					estadoAgrupamento.soma(i, linha[i]);
				}

				// loop de cada campo agrupado
				for (int indiceAgrupado : indicesAgrupados) {
					// se agrupamento
					Object o = linha[indiceAgrupado];
					if (o instanceof AgrupamentoValor) {
						AgrupamentoValor ag = (AgrupamentoValor) o;

						// se pronto
						if (ag.pronto()) {
							Object valor = ag.get();
							// atualiza valor
							linha[indiceAgrupado] = valor;

							// adiciona ao estado
							estadoAgrupamento.soma(indiceAgrupado, valor);
						}
						// nao-pronto
						else {
							naoProntos++;
						}
					}
				}
			}

			// atualiza total geral
			estadoAgrupamento.atualizaTotalGeral();
		} // fim while

		LogUtil.debugDump(logger, "Ap\u00f3s agrupamento dos dados:", retorno);

		return retorno;
	}

	/**
	 * <p>
	 * Ordena os dados pelos indices informados (indice negativo inverte a ordem)
	 * </p>
	 * 
	 * @param indices
	 * @param dados
	 */
	public static List<Object[]> ordenaDados(Integer[] indices, Collection dados) {
		// Sorts a new list and leaves the input order untouched; with no indices the rows come
		// back in input order.
		List<Object[]> colecao = new ArrayList(dados);
		if (!NullUtil.isEmpty(indices)) {
			Collections.sort(colecao, new ArrayCollectionComparator(indices));
		} else {
			colecao = new ArrayList(dados);
		}
		return colecao;
	}

	/**
	 * @param coluna
	 * @param linha
	 * @param parametro
	 * @param estado
	 * @return
	 */
	protected static <T> AgrupamentoValor criaAgrupamentoValor(int coluna, T[] linha, ParametroAgrupamentoDados parametro, EstadoAgrupamentoDados estado) {
		// Parameters hold column indexes as strings. PERCENTUAL takes a numerator and a
		// denominator; ACUMULADO, PARTICIPACAO and CONTAGEM_DISTINTA take one source column each.
		switch (parametro.getAgrupamento()) {
		case SOMA:
		case MEDIA:
		case CONTAGEM:
			return new TotalizacaoAgrupamentoValor(parametro.getAgrupamento());
		case PERCENTUAL:
			return new PercentualAgrupamentoValor(linha, Integer.parseInt(parametro.getParametros()[0]), Integer.parseInt(parametro.getParametros()[1]));
		case ACUMULADO:
			return new AcumuladoAgrupamentoValor(Integer.parseInt(parametro.getParametros()[0]), linha, estado);
		case PARTICIPACAO:
			return new ParticipacaoAgrupamentoValor(Integer.parseInt(parametro.getParametros()[0]), linha, estado);
		case CONTAGEM_DISTINTA:
			return new ContagemDistintaAgrupamentoValor(Integer.parseInt(parametro.getParametros()[0]));
		}
		return null;
	}

}
