/*
 * Stores and reads classification rows through a DAO from DBHelper, and offers insert-or-update,
 * lookups by name or classify value, and deletion. intsertCalss first calls searchClass and
 * creates a row only when no row has that name; otherwise it hands off to UpdateClass, which
 * rewrites the first matching row under its existing id. Every method catches SQLException, prints
 * it and then returns its starting value: null from queryList, 0 from searchClass and the empty
 * string from searchClassfy.
 */
package db;

import android.content.Context;
import android.util.Log;

import java.sql.SQLException;
import java.util.List;

public class ClassificationHelper {
    private DBHelper helper;
    public ClassificationHelper(Context context){
       helper= DBHelper.getHelper(context);
    }
    /**
     * Name works as the key here: a name already present is updated rather than inserted again, so
     * two calls with the same name leave the latest classify and order on the existing row.
     */
    public void intsertCalss(String name, int classify, int order){
       if(searchClass(name)==0) {
           Classification classification = new Classification(name, classify,order);
           try {
               helper.getClassificationDao().create(classification);
               Log.e("TAG","插入成功");
           } catch (SQLException e) {
               e.printStackTrace();
           }
       }else{
           UpdateClass(name, classify, order);
           Log.e("TAG","插入失败:更新成功");
       }
    }

    public List<Classification> queryList(){
        // Stays null when queryForAll throws, so an error returns null rather than an empty list.
        List<Classification> classifications=null;
        try {
            classifications = helper.getClassificationDao().queryForAll();
            Log.e("TAG",classifications.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return classifications;
   }

    public void UpdateClass(String name, int classify, int order){
        try {
            List<Classification> classifications=helper.getClassificationDao().queryBuilder().where().eq("name",name).query();
            if(classifications.size()>0){
                Classification classification = new Classification(name, classify,order);
                // Copying the found row's id makes update() target that existing row, while every
                // other field takes the passed values.
                classification.setId(classifications.get(0).getId());
                helper.getClassificationDao().update(classification);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the number of rows with this name, for example 2 for two matches, or 0 on no match
     * or error; intsertCalss only tests it against 0.
     */
    public int searchClass(String name){
        int size=0;
        try {
            List<Classification> classifications=helper.getClassificationDao().queryBuilder().where().eq("name",name).query();
            Log.e("TAG",classifications.toString());
            if(classifications.size()>0){
                size=classifications.size();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return size;
    }
    /**
     * The string argument is compared with the classify column; with several matches only the
     * first row's name comes back.
     */
    public String searchClassfy(String classify){
        String name="";
        try {
            List<Classification> classifications=helper.getClassificationDao().queryBuilder().where().eq("classify",classify).query();
            Log.e("TAG",classifications.toString());
            if(classifications.size()>0){
                name=classifications.get(0).getName();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Deletes only the first row with this name, by its id; a name with no row deletes nothing.
     */
    public void deleteClass(String name){
        try {
            List<Classification>list= helper.getClassificationDao().queryBuilder().where().eq("name",name).query();
            if(list.size()>0){
                helper.getClassificationDao().deleteById(list.get(0).getId());//删除单个
            }
        } catch(SQLException e){
            e.printStackTrace();
        }
    }
    public void deleteAllClass(){
        try {
            // A delete builder with no where clause removes every row in the table.
            helper.getClassificationDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
