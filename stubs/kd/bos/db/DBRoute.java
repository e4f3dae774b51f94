// Stand-in for the platform's database route, made from an entity's route key; the stand-in has one database for every route.
package kd.bos.db;

public class DBRoute {
    private DBRoute() {
    }

    public static DBRoute of(String routeKey) {
        return new DBRoute();
    }
}
