package at.wellavo.elexis.migration.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of migrating one element: successful unless a problem was added.
 */
public class MigrationInfo {
	
	public enum MigrationState {
		SUCCESS, PROBLEM
	}
	
	private MigrationState state;
	private List<Object> problems = new ArrayList<Object>();
	
	public MigrationInfo(MigrationState state){
		this.state = state;
	}
	
	public boolean isSuccess(){
		return state == MigrationState.SUCCESS;
	}
	
	/**
	 * Adds the object that could not be migrated; the migration is no longer successful.
	 */
	public void addProblem(Object problem){
		problems.add(problem);
		state = MigrationState.PROBLEM;
	}
	
	public List<Object> getProblems(){
		return problems;
	}
}
