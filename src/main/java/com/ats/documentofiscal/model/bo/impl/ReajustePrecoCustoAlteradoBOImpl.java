/*
 * Builds paged lists of products whose purchase cost changed. Each entry is a master row with
 * per-grade cost details and a detail row per price table of the filter's filial, with new markup
 * and price zeroed. Two entry points read raw rows from the DAO, one of cost movements and one of
 * incoming invoices. Both fold those rows into a LinkedHashMap keyed by product code, so each
 * product appears once, in query order. Both use criaDetalheGrade to build grade rows and decide
 * whether a grade changed, then pass the map and a shared list of processed grade ids to
 * acrescentaGradesNaoAlteradas, which averages costs and pads unchanged grades before paging. The
 * DAO and the grade BO must be injected through the setters before any call.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.documentofiscal.model.bo.ReajustePrecoCustoAlteradoBO;
import com.ats.documentofiscal.model.dao.ReajustePrecoCustoAlteradoDAO;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoGradeAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoItemAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoTabelaPrecoAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.TipoFiltragemPodutoReajusteCustoAlterado;
import com.ats.documentofiscal.model.pojo.filtro.ReajustePrecoCustoAlteradoFilter;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds no state between calls apart from the two injected collaborators; the map and the
 * processed-id list are local to each call.
 */
public class ReajustePrecoCustoAlteradoBOImpl implements ReajustePrecoCustoAlteradoBO {

	/**
	 * Source of the raw movement and invoice rows; read only through its getter, which fails fast
	 * when unset.
	 */
	private ReajustePrecoCustoAlteradoDAO reajustePrecoCustoAlteradoDAO;
	/**
	 * Used only to build the display description of each grade.
	 */
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

	/**
	 * Each DAO row is an Object[] read by position: 0 the product, 1 its grade relation, 2 the
	 * change date, 3 the changed cost, 4 and 6 two ids whose order picks the previous cost, 5 a
	 * Double cost and 7 a BigDecimal cost. The first row of a product code creates the master;
	 * later rows only add grade details to it.
	 */
	@Override
	public Paginator<MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>> paginadorMovimentosPrecoCustoReajusteCustoAlterado(ReajustePrecoCustoAlteradoFilter filtro) {

		List<Object[]> dados = getReajustePrecoCustoAlteradoDAO().buscaMovimentosPrecoCustoReajusteCustoAlterado(filtro);
		// The map keeps the order in which rows arrive from the DAO, and that order becomes the
		// order of the pages.
		LinkedHashMap<String, MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>> mapaMestres = new LinkedHashMap<String, MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>>();
		// Grade ids already turned into detail rows, shared across every product of this call;
		// acrescentaGradesNaoAlteradas relies on it to avoid adding a grade twice.
		List<Long> gradesProcessadas = new ArrayList<Long>();

		for (Object[] movimento : dados) {
			RelacionamentoGrade grade = (RelacionamentoGrade)movimento[1];

			if (!mapaMestres.containsKey(((Produto)movimento[0]).getCodigo())) {
				
				MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar> mestreDetalhe = new MestreDetalhe<>();
				ReajusteCustoAlteradoItemAuxiliar mestre = new ReajusteCustoAlteradoItemAuxiliar();
				mestre.setSelecionado(false);
				mestre.setProduto((Produto) movimento[0]);

				// A missing grade or a grade with an empty grade list is treated as the product's
				// standard grade, with its costs set on the master itself. Everything else goes
				// through per-grade detail rows whose costs are summed on the master.
				if (grade != null && !NullUtil.isEmpty(grade.getGrades())) {
					// The list is created only here, so a master built through the standard-grade
					// branch gets no detail list from this method.
					mestre.setDetalhesGrades(new ArrayList<>());
					// Returns null when the grade's changed cost equals its previous cost; the
					// master is still stored below with an empty list, so later rows for the same
					// code can fill it.
					ReajusteCustoAlteradoGradeAuxiliar detalheGrade = criaDetalheGrade(movimento, grade);

					if (detalheGrade != null) {
						mestre.getDetalhesGrades().add(detalheGrade);
						gradesProcessadas.add(grade.getId());
						// Costs are summed here and turned into a per-grade average later, in
						// acrescentaGradesNaoAlteradas.
						mestre.setCustoAlterado(NullUtil.bigDecimalNotNull(mestre.getCustoAlterado()).add(NullUtil.bigDecimalNotNull(detalheGrade.getCustoAlterado())));
						mestre.setCustoAnterior(NullUtil.bigDecimalNotNull(mestre.getCustoAnterior()).add(NullUtil.bigDecimalNotNull(detalheGrade.getCustoAnterior())));
					} // Senão, a grade anterior tem o custo igual a da grade atual, logo, n nao deve ser mostrada em tela.
				} else {
					mestre.setDescricaoGrade("GRADE PADRÃO");
					mestre.setGrade(grade);
					mestre.setDataAlteracao((Date) movimento[2]);
					// Dividing by one with scale 2 and HALF_UP only rounds: 10.455 becomes 10.46,
					// and a null cost becomes 0.00.
					mestre.setCustoAlterado(NullUtil.bigDecimalNotNull((BigDecimal) movimento[3]).divide(new BigDecimal(1), 2, RoundingMode.HALF_UP));

					Long id1 = NullUtil.longNotNull((Long) movimento[4]);
					// new BigDecimal(double) keeps the exact binary value, so the rounding is what
					// makes 0.1 read as 0.10.
					BigDecimal custo1 = movimento[5] != null ? new BigDecimal(((Double) movimento[5]).doubleValue()).divide(new BigDecimal(1), 2, RoundingMode.HALF_UP) : BigDecimal.ZERO;

					Long id2 = NullUtil.longNotNull((Long) movimento[6]);
					BigDecimal custo2 = movimento[7] != null ? ((BigDecimal) movimento[7]).divide(new BigDecimal(1), 2, RoundingMode.HALF_UP) : BigDecimal.ZERO;

					// Se as ids forem iguais, é pq n houve um registro de custo anterior.
					if (id1.equals(id2)) {
						mestre.setCustoAnterior(BigDecimal.ZERO);

					// K anterior é o primeiro e custoAlterado, o segundo.
					} else if (id1 > id2) {
						// Example: id1 = 8 and id2 = 5 takes custo1 from column 5; id1 = 5 and id2
						// = 8 would take custo2 from column 7.
						mestre.setCustoAnterior(custo1);

					// custoAtual é o primeiro e o custoAlterado, o segundo.
					} else {
						mestre.setCustoAnterior(custo2);
					}

					// Se custo anterior for igual ao ultimo custo já cadastrado, entao quer dizer que n houve reajuste de aumento/diminuição do precço de compra
					if (NullUtil.bigDecimalNotNull(mestre.getCustoAlterado()).compareTo(NullUtil.bigDecimalNotNull(mestre.getCustoAnterior())) == 0) {
						// Skipping before the map put means the product is not stored, so a later
						// row with the same code goes through this creation branch again.
						continue;
					}
				}

				// The filter's tipoPeriodo is copied as is to every master created here.
				mestre.setTipoReajuste(filtro.getTipoPeriodo());

				// Setando a unidade de medida do produto.
				mestre.setUnidade(mestre.getProduto().getUnidade().getUnidade().getUnidade());

				List<ReajusteCustoAlteradoTabelaPrecoAuxiliar> detalhes = new ArrayList<ReajusteCustoAlteradoTabelaPrecoAuxiliar>();

				// Only price tables linked to the filter's filial get a detail row, with new
				// markup and price starting at zero; a product without prices ends with an empty
				// detail list.
				for (TabelaPrecoItem tabela : NullUtil.collectionNotNull(mestre.getProduto().getPrecos())) {
					ReajusteCustoAlteradoTabelaPrecoAuxiliar detalhe = new ReajusteCustoAlteradoTabelaPrecoAuxiliar();

					if (tabela.getTabelaPreco().getFiliais().contains(filtro.getFilial())) {
						detalhe.setTabelaPrecoItem(tabela);
						detalhe.setNovoMarkup(BigDecimal.ZERO);
						detalhe.setNovoPreco(BigDecimal.ZERO);
						detalhes.add(detalhe);
					}
				}

				mestreDetalhe.setMestre(mestre);
				mestreDetalhe.setDetalhes(detalhes);
				// The key read back from the stored master is the same product code tested at the
				// top of the loop.
				mapaMestres.put(mestreDetalhe.getMestre().getProduto().getCodigo(), mestreDetalhe);
			} else {
				// Later rows for an already stored product only contribute grade details, adding
				// their costs to the master's running sums; unchanged grades, which come back as
				// null, are dropped.
				ReajusteCustoAlteradoGradeAuxiliar detalheGrade = criaDetalheGrade(movimento, grade);
				if (detalheGrade != null) {
					mapaMestres.get(((Produto)movimento[0]).getCodigo()).getMestre().getDetalhesGrades().add(detalheGrade);
					gradesProcessadas.add(grade.getId());
					mapaMestres.get(((Produto)movimento[0]).getCodigo()).getMestre().setCustoAlterado(NullUtil.bigDecimalNotNull(mapaMestres.get(((Produto)movimento[0]).getCodigo()).getMestre().getCustoAlterado()).add(NullUtil.bigDecimalNotNull(detalheGrade.getCustoAlterado())));
					mapaMestres.get(((Produto)movimento[0]).getCodigo()).getMestre().setCustoAnterior(NullUtil.bigDecimalNotNull(mapaMestres.get(((Produto)movimento[0]).getCodigo()).getMestre().getCustoAnterior()).add(NullUtil.bigDecimalNotNull(detalheGrade.getCustoAnterior())));
				}
			}
		}

		// Paging runs on the processed list, after masters are filtered and padded, so page sizes
		// count only the products that remain.
		return PaginatorUtil.paginate(acrescentaGradesNaoAlteradas(mapaMestres.values(), filtro, gradesProcessadas));
	}

	/**
	 * Turns the summed costs into averages and fills in unchanged grades. When the filter asks for
	 * products without grade control, the masters are returned as built, with no averaging,
	 * skipping or padding.
	 */
	private List<MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>> acrescentaGradesNaoAlteradas(Collection<MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>> dados, ReajustePrecoCustoAlteradoFilter filtro, List<Long> gradesProcessadas) {
		if (filtro.getTipoFiltragemProduto() != null && filtro.getTipoFiltragemProduto().equals(TipoFiltragemPodutoReajusteCustoAlterado.PRODUTOS_SEM_CONTROLE_GRADE)) {
			return new ArrayList<MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>>(dados);
		}

		List<MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>> dadosProcessados = new ArrayList<MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar,ReajusteCustoAlteradoTabelaPrecoAuxiliar>>();
		for (MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar> mestre : dados) {

			// Itens sem grades com custo alterado não são exibidos
			if (NullUtil.isEmpty(mestre.getMestre().getDetalhesGrades())) {
				continue;
			}

			// Os custos do item passam a ser a média dos custos das grades alteradas
			mestre.getMestre().setCustoAlterado(mestre.getMestre().getCustoAlterado().divide(new BigDecimal(mestre.getMestre().getDetalhesGrades().size()), 2, RoundingMode.HALF_UP));
			mestre.getMestre().setCustoAnterior(mestre.getMestre().getCustoAnterior().divide(new BigDecimal(mestre.getMestre().getDetalhesGrades().size()), 2, RoundingMode.HALF_UP));

			// Padding runs only when the product's grade relations differ in count from its detail
			// rows; padded rows are added after the division, so they do not pull the averages
			// towards zero.
			if (mestre.getMestre().getProduto().getRelacionamentosGrade().size() != mestre.getMestre().getDetalhesGrades().size()) {
				for (RelacionamentoGrade grade : mestre.getMestre().getProduto().getRelacionamentosGrade()) {
					// The shared id list keeps a grade already shown, for this or another product,
					// from being added again.
					if (!gradesProcessadas.contains(grade.getId())) {
						mestre.getMestre().getDetalhesGrades().add(criaDetalheGradePrecoNaoAlterado(grade));
						gradesProcessadas.add(grade.getId());
					}
				}
			}

			dadosProcessados.add(mestre);
		}

		return dadosProcessados;
	}

	/**
	 * Builds a detail row for a grade whose cost did not change: both costs are zero and there is
	 * no change date, so the markup takes the zero branch and only the grade's current sale price
	 * carries a value.
	 */
	private ReajusteCustoAlteradoGradeAuxiliar criaDetalheGradePrecoNaoAlterado(RelacionamentoGrade grade) {
		ReajusteCustoAlteradoGradeAuxiliar detalheGrade = new ReajusteCustoAlteradoGradeAuxiliar();
		detalheGrade.setGrade(grade);
		detalheGrade.setCustoAlterado(BigDecimal.ZERO);
		detalheGrade.setCustoAnterior(BigDecimal.ZERO);
		detalheGrade.setDataAlteracao(null);
		detalheGrade.setDescricaoGrade(getRelacionamentoGradeBO().getDescricao(grade));

		if (NullUtil.bigDecimalNotNull(detalheGrade.getCustoAnterior()).doubleValue() > 0) {
			detalheGrade.setMarkupAtual((new BigDecimal(NullUtil.doubleNotNull(grade.getPreco())).subtract(NullUtil.bigDecimalNotNull(detalheGrade.getCustoAnterior()))).multiply(BigDecimalUtil.CEM).divide(NullUtil.bigDecimalNotNull(detalheGrade.getCustoAnterior()), 2, RoundingMode.FLOOR));
		} else {
			detalheGrade.setMarkupAtual(BigDecimal.ZERO);
		}

		// The grade's Double price is converted exactly through new BigDecimal(double), without
		// rounding; a null price becomes zero.
		detalheGrade.setPrecoVendaAtual(new BigDecimal(NullUtil.doubleNotNull(grade.getPreco())));

		return detalheGrade;
	}

	/**
	 * Builds one grade detail from a row, or returns null when the grade's changed cost equals its
	 * previous cost. On null, the callers neither show the grade nor mark its id as processed.
	 */
	private ReajusteCustoAlteradoGradeAuxiliar criaDetalheGrade(Object[] movimento, RelacionamentoGrade grade) {
		ReajusteCustoAlteradoGradeAuxiliar reajusteGrade = new ReajusteCustoAlteradoGradeAuxiliar();
		reajusteGrade.setDataAlteracao((Date) movimento[2]);

		// Column 3 arrives as BigDecimal from the movements query and as Double from the invoice
		// query. A BigDecimal keeps its own scale, a Double is rounded to two places, and anything
		// else counts as zero.
		if (movimento[3] instanceof BigDecimal) {
			reajusteGrade.setCustoAlterado((BigDecimal) movimento[3]);
		} else if (movimento[3] instanceof Double) {
			reajusteGrade.setCustoAlterado(new BigDecimal(((Double) movimento[3]).doubleValue()).divide(new BigDecimal(1), 2, RoundingMode.HALF_UP));
		} else {
			reajusteGrade.setCustoAlterado(BigDecimal.ZERO);
		}

		Long id1 = NullUtil.longNotNull((Long) movimento[4]);
		BigDecimal custo1 = movimento[5] != null ? new BigDecimal(((Double) movimento[5]).doubleValue()).divide(new BigDecimal(1), 2, RoundingMode.HALF_UP) : BigDecimal.ZERO;

		Long id2 = NullUtil.longNotNull((Long) movimento[6]);
		BigDecimal custo2 = movimento[7] != null ? ((BigDecimal) movimento[7]).divide(new BigDecimal(1), 2, RoundingMode.HALF_UP) : BigDecimal.ZERO;

		// Se as ids forem iguais, é pq n houve um registro de custo anterior.
		if (id1.equals(id2)) {
			reajusteGrade.setCustoAnterior(BigDecimal.ZERO);

		// K anterior é o primeiro e custoAlterado, o segundo.
		} else if (id1 > id2) {
			reajusteGrade.setCustoAnterior(custo1);

		// custoAtual é o primeiro e o custoAlterado, o segundo.
		} else {
			reajusteGrade.setCustoAnterior(custo2);
		}

		// Se custo anterior for igual ao ultimo custo já cadastrado, entao quer dizer que n houve reajuste de aumento/diminuição do precço de compra
		if (NullUtil.bigDecimalNotNull(reajusteGrade.getCustoAlterado()).compareTo(NullUtil.bigDecimalNotNull(reajusteGrade.getCustoAnterior())) == 0) {
			return null;
		}

		// Grade and description are set only after the equality check, so unchanged grades never
		// reach the grade BO.
		reajusteGrade.setGrade(grade);
		reajusteGrade.setDescricaoGrade(getRelacionamentoGradeBO().getDescricao(grade));

		// Markup is the price minus the previous cost, multiplied by BigDecimalUtil.CEM, divided
		// by the previous cost and rounded down to two places with FLOOR. Without a positive
		// previous cost the division is avoided and the markup is zero.
		if (NullUtil.bigDecimalNotNull(reajusteGrade.getCustoAnterior()).doubleValue() > 0) {
			reajusteGrade.setMarkupAtual((new BigDecimal(NullUtil.doubleNotNull(grade.getPreco())).subtract(NullUtil.bigDecimalNotNull(reajusteGrade.getCustoAnterior()))).multiply(BigDecimalUtil.CEM).divide(NullUtil.bigDecimalNotNull(reajusteGrade.getCustoAnterior()), 2, RoundingMode.FLOOR));
		} else {
			reajusteGrade.setMarkupAtual(BigDecimal.ZERO);
		}

		reajusteGrade.setPrecoVendaAtual(new BigDecimal(NullUtil.doubleNotNull(grade.getPreco())));

		return reajusteGrade;
	}

	/**
	 * Uses the same folding as paginadorMovimentosPrecoCustoReajusteCustoAlterado, over invoice
	 * rows that also carry the note at column 8, the note item at 9 and the lot at 10. Column 3 is
	 * read as Double here.
	 */
	@Override
	public Paginator<MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>> paginadorNotasEntradasReajusteCustoAlterado(ReajustePrecoCustoAlteradoFilter filtro) {

		List<Object[]> dados = getReajustePrecoCustoAlteradoDAO().buscaNotasEntradasReajusteCustoAlterado(filtro);
		LinkedHashMap<String, MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>> mapaMestres = new LinkedHashMap<String, MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>>();
		List<Long> gradesProcessadas = new ArrayList<Long>();

		for (Object[] movimento : dados) {

			// The item passes through PersistentUtil.deproxy before use, and the object it returns
			// is cast to Produto below and keyed by its code.
			Item item = PersistentUtil.deproxy((Item) movimento[0], Item.class);			
			RelacionamentoGrade grade = (RelacionamentoGrade) movimento[1];

			if (!mapaMestres.containsKey(item.getCodigo())) {
				MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar> mestreDetalhe = new MestreDetalhe<>();
				ReajusteCustoAlteradoItemAuxiliar mestre = new ReajusteCustoAlteradoItemAuxiliar();

				mestre.setSelecionado(false);
				mestre.setProduto((Produto) item);
				// Here the grade is set before the branch, so a master with detailed grades also
				// keeps the grade relation of its first row.
				mestre.setGrade(grade);

				if (mestre.getGrade() != null && !NullUtil.isEmpty(mestre.getGrade().getGrades())) {
					mestre.setDetalhesGrades(new ArrayList<>());
					ReajusteCustoAlteradoGradeAuxiliar detalheGrade = criaDetalheGrade(movimento, grade);

					if (detalheGrade != null) {
						mestre.getDetalhesGrades().add(detalheGrade);
						gradesProcessadas.add(grade.getId());
						mestre.setCustoAlterado(NullUtil.bigDecimalNotNull(mestre.getCustoAlterado()).add(NullUtil.bigDecimalNotNull(detalheGrade.getCustoAlterado())));
						mestre.setCustoAnterior(NullUtil.bigDecimalNotNull(mestre.getCustoAnterior()).add(NullUtil.bigDecimalNotNull(detalheGrade.getCustoAnterior())));
					} // Senão, a grade anterior tem o custo igual a da grade atual, logo, n nao deve ser mostrada em tela.					
				} else {
					mestre.setDescricaoGrade("GRADE PADRÃO");
					mestre.setGrade(grade);
					mestre.setDataAlteracao((Date) movimento[2]);

					// A null Double becomes zero before it is rounded to two places with HALF_UP.
					mestre.setCustoAlterado(NullUtil.bigDecimalNotNull(movimento[3] != null ? new BigDecimal(((Double) movimento[3]).doubleValue()) : null).divide(new BigDecimal(1), 2, RoundingMode.HALF_UP));

					Long id1 = NullUtil.longNotNull((Long) movimento[4]);
					BigDecimal custo1 = movimento[5] != null ? new BigDecimal(((Double) movimento[5]).doubleValue()).divide(new BigDecimal(1), 2, RoundingMode.HALF_UP) : BigDecimal.ZERO;

					Long id2 = NullUtil.longNotNull((Long) movimento[6]);
					BigDecimal custo2 = movimento[7] != null ? ((BigDecimal) movimento[7]).divide(new BigDecimal(1), 2, RoundingMode.HALF_UP) : BigDecimal.ZERO;

					// Se as ids forem iguais, é pq n houve um registro de custo anterior.
					if (id1.equals(id2)) {
						mestre.setCustoAnterior(BigDecimal.ZERO);

					// K anterior é o primeiro e custoAlterado, o segundo.
					} else if (id1 > id2) {
						mestre.setCustoAnterior(custo1);

					// custoAtual é o primeiro e o custoAlterado, o segundo.
					} else {
						mestre.setCustoAnterior(custo2);
					}

					// Se custo anterior for igual ao ultimo custo já cadastrado, entao quer dizer que n houve reajuste de aumento/diminuição do precço de compra
					if (NullUtil.bigDecimalNotNull(mestre.getCustoAlterado()).compareTo(NullUtil.bigDecimalNotNull(mestre.getCustoAnterior())) == 0) {
						continue;
					}
				}

				mestre.setTipoReajuste(filtro.getTipoPeriodo());

				// Each optional invoice column is attached only when it holds the expected type,
				// so the master keeps the note, item and lot of its product's first row.
				if (movimento[8] != null && movimento[8] instanceof NotaEntradaMercadoria){
					mestre.setNotaEntradaMercadoria((NotaEntradaMercadoria) movimento[8]);
				}

				if (movimento[9] != null && movimento[9] instanceof ItemNota){
					mestre.setItemNota((ItemNota) movimento[9]);
				}

				if (movimento[10] != null && movimento[10] instanceof LoteNota){
					mestre.setLoteNota((LoteNota) movimento[10]);
				}

				// Setando a unidade de medida do produto.
				mestre.setUnidade(mestre.getItemNota() != null ? mestre.getItemNota().getUnidade().getUnidade().getUnidade() : null);

				List<ReajusteCustoAlteradoTabelaPrecoAuxiliar> detalhes = new ArrayList<ReajusteCustoAlteradoTabelaPrecoAuxiliar>();

				for (TabelaPrecoItem tabela : NullUtil.collectionNotNull(mestre.getProduto().getPrecos())) {
					ReajusteCustoAlteradoTabelaPrecoAuxiliar detalhe = new ReajusteCustoAlteradoTabelaPrecoAuxiliar();

					if (tabela.getTabelaPreco().getFiliais().contains(filtro.getFilial())) {
						detalhe.setTabelaPrecoItem(tabela);
						detalhe.setNovoMarkup(BigDecimal.ZERO);
						detalhe.setNovoPreco(BigDecimal.ZERO);
						detalhes.add(detalhe);
					}
				}

				mestreDetalhe.setMestre(mestre);
				mestreDetalhe.setDetalhes(detalhes);
				mapaMestres.put(mestreDetalhe.getMestre().getProduto().getCodigo(), mestreDetalhe);
			
			} else {
				// Later rows for the same code add grade costs and details but not their own note,
				// item or lot.
				ReajusteCustoAlteradoGradeAuxiliar detalheGrade = criaDetalheGrade(movimento, grade);
				
				if (detalheGrade != null) {
					mapaMestres.get(item.getCodigo()).getMestre().getDetalhesGrades().add(detalheGrade);
					gradesProcessadas.add(grade.getId());
					mapaMestres.get(item.getCodigo()).getMestre().setCustoAlterado(NullUtil.bigDecimalNotNull(mapaMestres.get(item.getCodigo()).getMestre().getCustoAlterado()).add(NullUtil.bigDecimalNotNull(detalheGrade.getCustoAlterado())));
					mapaMestres.get(item.getCodigo()).getMestre().setCustoAnterior(NullUtil.bigDecimalNotNull(mapaMestres.get(item.getCodigo()).getMestre().getCustoAnterior()).add(NullUtil.bigDecimalNotNull(detalheGrade.getCustoAnterior())));
				}
			}
		}

		return PaginatorUtil.paginate(acrescentaGradesNaoAlteradas(mapaMestres.values(), filtro, gradesProcessadas));
	}

	public ReajustePrecoCustoAlteradoDAO getReajustePrecoCustoAlteradoDAO() {
		// Throws a ValidationException instead of returning null, so a missing injection shows up
		// at the first query.
		if (reajustePrecoCustoAlteradoDAO == null) throw new ValidationException("DAO de reajuste de preço não foi configurado corretamente.");
		return reajustePrecoCustoAlteradoDAO;
	}

	public void setReajustePrecoCustoAlteradoDAO(ReajustePrecoCustoAlteradoDAO reajustePrecoCustoAlteradoDAO) {
		this.reajustePrecoCustoAlteradoDAO = reajustePrecoCustoAlteradoDAO;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		// Same fail-fast rule as the DAO getter; both detail builders reach the grade BO only
		// through this getter.
		if (relacionamentoGradeBO == null) throw new ValidationException("BO de relacionamento de grades não foi configurado corretamente.");
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}
}
