/*
 * Public-field holder: strings start as "", codigo at 0.
 */
package pe.com.renlerel.bean;

public class BeanGeneral {
	public String valor = "";
	public int codigo;
	public String grupo = "";
	public String extra = "";
}
