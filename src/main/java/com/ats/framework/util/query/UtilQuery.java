package com.ats.framework.util.query;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class UtilQuery 
{

	public static void adicionaNovosDados(Collection<Object[]> dados, Object[] tmpObjs)
	{
		List<Object[]> novoDados = new ArrayList<Object[]>();
		Integer maxObjects       = 0;
		Object[] novoObjs        = null;
		Integer quantNovosCampos = 0;
		// Null or empty data leaves nothing to do. A null or empty tmpObjs copies the rows with no
		// extra fields.
		if (dados != null && dados.size() > 0)
		{
			if (tmpObjs != null && tmpObjs.length > 0)
			{
			  quantNovosCampos = tmpObjs.length;	
			}
			
			//verifica a quantidade de campos da linha para alocar um vetor especifico para a linha de tamanho conhecido
			for (Object[] objs : dados)
			{
				// The width is taken from each row, so rows of different lengths each keep their
				// own width.
				maxObjects = objs.length;
				novoObjs   = new Object[maxObjects + quantNovosCampos];
				
				//Copia o array original para o array novo
				System.arraycopy(objs, 0, novoObjs, 0, maxObjects);
				
				//Acrescenta os campos extras no final dessa nova coluna 
				for(int i=0; i < quantNovosCampos; i++)
				{
				  novoObjs[(maxObjects+i)] = tmpObjs[i];	
				}				
				//referencia esse nova verssao da lista de conteudo resultante da query
				novoDados.add(novoObjs);				
			}
			dados.clear();
			dados.addAll(novoDados);
			return;
		}
		
		
	}
	
	/**
	 * Dates are replaced inside the original arrays, and the returned list holds those same
	 * arrays. Null or empty input gives an empty list.
	 */
	public static Collection<Object[]> formatarCamposDatas(Collection<Object[]> dados)
	{
		List<Object[]> novoDados = new ArrayList<Object[]>();
		Integer maxObjects       = 0;
		if (dados != null && dados.size() > 0)
		{
			for (Object[] objs : dados)
			{
				maxObjects = objs.length;
				//campo(i) da linha(objs)
				if(maxObjects > 0)
				{
				   for(int i=0; i < maxObjects; i++)
				   {
					   if(objs[i] instanceof Date)
					   {
					      objs[i] = formatarData((Date)objs[i]);
					   }
				    }
				}
				
				//referencia esse nova verssao da lista de conteudo resultante da query
				novoDados.add(objs);
			}
			return novoDados;
		}
		else
		{
		   return novoDados;	
		}
	}
	
	private static String formatarData(Date data)
	{	   
	   // A new formatter on every call, because SimpleDateFormat keeps internal state and is not
	   // thread-safe.
	   SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	   return sdf.format(data);
	}
	
	public static void adicionaMascara(Collection<Object[]> dados)
	{
		
	}

}
