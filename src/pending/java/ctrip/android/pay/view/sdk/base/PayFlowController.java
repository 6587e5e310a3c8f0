/*
 * Runs a payment flow as a queue of integer step types. A subclass builds the queue from the flow
 * type, and the step map resolves each type to a PayStep. Every step shares one Handler. Message 0
 * moves on by popping the head of the queue and starting that step. A message equal to the current
 * type pops the head as a redo. Callers may push types onto the front before calling startNext,
 * and an empty queue finishes the activity.
 */
package ctrip.android.pay.view.sdk.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class PayFlowController {
  private ArrayList<Integer> stepQueue;
  private HashMap<Integer, PayStep> stepMap;

  private Handler handler;
  private int currentStep;

  protected int defaultStep = 0;
  public PayFlowController(int flowType, HashMap<Integer, PayStep> stepMap,
                           final Activity activity) {
    this.stepQueue = buildStepQueue(flowType);
    this.stepMap = stepMap;

    handler = new Handler(){
      @Override
      public void handleMessage(Message message) {
        super.handleMessage(message);
        int msgTpye = message.what;
        // The emptiness check runs before any pop, so once no step is left, every message, even an
        // unmatched one, finishes the activity.
        if(stepQueue.size() <= 0) {
          activity.finish();
          return;
        }

        if(msgTpye == 0) {
          // do next
          currentStep = stepQueue.remove(0);
        }else if(msgTpye == currentStep){
          // do redo
          currentStep = stepQueue.remove(0);
        }else{
          return ;
        }

        PayStep stepCur = PayFlowController.this.stepMap.get(currentStep);
        if(stepCur!= null) stepCur.start();
      }
    };

    for(PayStep step: stepMap.values()){
      step.setHandler(handler);
      // Only the step whose type equals defaultStep keeps its data; the data of every other step
      // is cleared.
      if(defaultStep != step.type){
        step.data = null;
      }
    }
  }

  public PayStep getCurrentStep(){
    return stepMap.get(currentStep);
  }

  public void startNext(){
    handler.sendEmptyMessage(0);
  }

  public abstract ArrayList<Integer> buildStepQueue(int flowType);

  public void enqueueFirst(int targetType){
    stepQueue.add(0, targetType);
  }

  public void pushSteps(ArrayList<Integer> steps){
    stepQueue.addAll(0, steps);
  }

  /**
   * Pushes the type and marks it current so that a message with that type restarts it. For
   * example, queue [3,4] and setCurrentStep(5) give [5,3,4]; message 5 then pops 5 and starts step
   * 5.
   */
  public void setCurrentStep(int type){
    stepQueue.add(0, type);
    currentStep = type;
  }

  public void popStep(){
    stepQueue.remove(0);
  }
}
