package com.ats.financeiro.service.impl;

import com.ats.financeiro.model.pojo.auxiliar.DataGraficoFluxoDeCaixa;
import com.ats.financeiro.model.pojo.auxiliar.DetalheFluxoDeCaixa;
import com.ats.financeiro.model.pojo.auxiliar.FluxoDeCaixa;
import com.ats.financeiro.model.pojo.auxiliar.GraficoFluxoCaixa;
import com.ats.financeiro.service.GraficoFluxoDeCaixaService;
import com.ats.framework.model.pojo.MestreDetalhe;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Implementação da interface GraficoFluxoDeCaixaService
 *
 */

public class GraficoFluxoDeCaixaServiceImpl implements GraficoFluxoDeCaixaService{
	
	/** Quantidade máxima de dias refletidos no gráfico */
	private static final int qtde_de_dias = 30;
	
	@Override
	public String dadosGrafico(List<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> listaDataDados) {		
		
		String retorno = "";
		
		List<GraficoFluxoCaixa> grafico = new ArrayList<GraficoFluxoCaixa>();
		
		/** Gráfico de Barras */
		GraficoFluxoCaixa graficoBarra = new GraficoFluxoCaixa();
		
		/** Gráfico de Linha */		
		GraficoFluxoCaixa graficoLinha = new GraficoFluxoCaixa();
		
		if(listaDataDados != null && listaDataDados.size() > 0){	
			
			graficoBarra.setTitulo("Saldo do Dia (R$)");
			graficoLinha.setTitulo("Saldo Acumulado (R$)");
			
			graficoBarra.setTituloColunaX("Data");
			graficoLinha.setTituloColunaX("Data");
			
			graficoBarra.setTituloColunaY("Valor");
			graficoLinha.setTituloColunaY("Valor");
			
			List<String> dataFluxo = new ArrayList<String>();
			
			List<DataGraficoFluxoDeCaixa> valorFluxoDia = new ArrayList<DataGraficoFluxoDeCaixa>();
			List<DataGraficoFluxoDeCaixa> valorFluxoAcumulado = new ArrayList<DataGraficoFluxoDeCaixa>();
			
			List<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> listaGrafico = new ArrayList<MestreDetalhe<FluxoDeCaixa,DetalheFluxoDeCaixa>>();
			
			/** Quando o fluxo de caixa tem mais dias que os refletidos no gráfico,
			 * os dados são amostrados em intervalos de "fator" dias, e o resto
			 * da divisão é distribuído um a um entre os primeiros intervalos.
			 * */
			
			int resto = 0;
			int fator = 0;
			int index = 0;
			
			// Above 30 days, one day per interval is sampled. For example, 65 days gives fator 2
			// and resto 5. The first pick is index 1, then five steps of 3 (up to 16), then
			// twenty-four steps of 2, which ends at index 64, the last day.
			if(this.qtde_de_dias < listaDataDados.size()){
				fator = listaDataDados.size() / this.qtde_de_dias;
				resto = listaDataDados.size() % this.qtde_de_dias;				
			} else {
				fator = 1;
			}
						
			int quantidade = 0;
			
			// At 30 days or fewer every day is plotted (fator is 1, starting at index 0).
			if(listaDataDados.size() >= qtde_de_dias){
				quantidade = qtde_de_dias;
			} else {
				quantidade = listaDataDados.size();
			}				
			
			for(int i = 0; i < quantidade; i++){
				
				if(i == 0){
					if(fator > 0){
						listaGrafico.add(listaDataDados.get(fator-1));
						index = fator-1;
					} else {
						listaGrafico.add(listaDataDados.get(fator));
					}
				} else {
					// Each of the first resto steps skips one extra day, so the sampled points
					// always reach the end of the list.
					if(resto > 0){
						listaGrafico.add(listaDataDados.get(index+fator+1));
						resto--;
						index = index+fator+1;
					} else{
						listaGrafico.add(listaDataDados.get(index+fator));
						index = index+fator;
					}
				}
			}

			for(MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa> md: listaGrafico){
			
				/** para o grafico de barras e linhas temos que ter a mesma data 	 
				 *  inicializando gráfico de colunas e linhas com a DATA*/
				String dt = retornaDataFormatada(md.getMestre().getData());
				// Both charts share this X-axis list, so each bar and line point lines up with the
				// same date.
				dataFluxo.add(dt); //preenchendo o eixo X com data 

				//gráfico barras - preenchendo o eixo y com valores	
				DataGraficoFluxoDeCaixa dtBarra = new DataGraficoFluxoDeCaixa();
				BigDecimal valorBarra = retornaValorBigDecimalFormatado(md.getMestre().getSaldoDoDia());				
				dtBarra.setY(valorBarra);

				// Negative values get the same color in both charts. Non-negative values use a
				// different color per chart.
				if(valorBarra.doubleValue() < 0){
					dtBarra.setColor("#CD0000");
				} else {
					dtBarra.setColor("#3CB371");
				}
				valorFluxoDia.add(dtBarra);

				//gráfico linha - preenchendo o eixo y com valores	
				DataGraficoFluxoDeCaixa dtLinha = new DataGraficoFluxoDeCaixa();
				BigDecimal valorLinha = retornaValorBigDecimalFormatado(md.getMestre().getSaldoAcumulado());				
				dtLinha.setY(valorLinha);

				if(valorLinha.doubleValue() < 0){
					dtLinha.setColor("#CD0000");
				} else {
					dtLinha.setColor("#1C86EE");
				}

				valorFluxoAcumulado.add(dtLinha);
			}						

			graficoBarra.setValoresBarrax(dataFluxo);
			graficoLinha.setValoresBarrax(dataFluxo);

			graficoBarra.setValoresBarray(valorFluxoDia);
			graficoLinha.setValoresBarray(valorFluxoAcumulado);

			grafico.add(graficoBarra);
			grafico.add(graficoLinha);

			ObjectMapper mapper = new ObjectMapper();
			try {
				// If serialization fails, the trace is printed and an empty string is returned,
				// the same result as an empty or null input list.
				retorno = mapper.writeValueAsString(grafico);
			} catch (JsonGenerationException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return retorno;
	}

	/**
	 * Arredonda o valor para duas casas decimais.
	 */
	private BigDecimal retornaValorBigDecimalFormatado(BigDecimal numero) {
		// HALF_UP rounds ties away from zero: 10.005 becomes 10.01 and -2.345 becomes -2.35.
		return numero.setScale(2, RoundingMode.HALF_UP);
	}
	
	private String retornaDataFormatada(Date data) {
		
		String retorno = "";		
		if(data != null){
			// The format has no year, so the same day in different years gets the same label. A
			// null date gives an empty label.
			SimpleDateFormat formatador = new SimpleDateFormat("dd/MM");
			retorno = formatador.format(data);		
		}
		return retorno;
	}
}
