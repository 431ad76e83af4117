/*
 * One shared instance routes submitted tasks to an ExecutorService that can be injected
 * beforehand. Otherwise the first execute call creates a single-thread executor.
 */
package com.sh.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtil {
	private static ExecutorUtil instance = new ExecutorUtil();
	private ExecutorService executorService;
	
	private ExecutorUtil(){
	}
	
	public static ExecutorUtil getInstance(){
		return instance;
	}

	public void setExecutorService(ExecutorService executorService) {
		this.executorService = executorService;
	}
	public void execute(Runnable r) {
		if(executorService==null){
			executorService = Executors.newSingleThreadExecutor();
		}
		executorService.execute(r);
	}
	public void shutdown() {
		// Calling before any execute does nothing.
		if(executorService!=null){
			executorService.shutdown();
		}
	}

}
