/*
 * Runs one piece of behaviour, such as a menu command's, through execute.
 */
package main;

public interface Action
{
	void execute();
}
